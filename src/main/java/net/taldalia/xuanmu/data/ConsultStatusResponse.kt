/*
 * Every field has a default, giving success false, an empty message and no booking.
 */
package net.taldalia.xuanmu.data

data class ConsultStatusResponse(
    val success: Boolean = false,
    val message: String = "",
    val booking: ConsultBooking? = null,
)
