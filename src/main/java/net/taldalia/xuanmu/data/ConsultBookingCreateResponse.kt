/*
 * Wraps a create result: booking is null and success false unless set.
 */
package net.taldalia.xuanmu.data

data class ConsultBookingCreateResponse(
    val success: Boolean = false,
    val message: String = "",
    val booking: ConsultBooking? = null,
)
