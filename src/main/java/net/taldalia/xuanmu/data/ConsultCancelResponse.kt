/*
 * Carries a success flag, message and optional booking; every field has a default.
 */
package net.taldalia.xuanmu.data

data class ConsultCancelResponse(
    val success: Boolean = false,
    val message: String = "",
    val booking: ConsultBooking? = null
)
