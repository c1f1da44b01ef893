/*
 * Pairs a success flag with a booking list, and defaults to an unsuccessful, empty result.
 */
package net.taldalia.xuanmu.data

data class ConsultAdminBookingsResponse(
    val success: Boolean = false,
    val items: List<ConsultBooking> = emptyList()
)
