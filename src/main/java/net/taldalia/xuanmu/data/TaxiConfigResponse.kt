/*
 * Carries taxi booking flags, a reservation lead time in minutes and a set of page strings, all
 * with defaults.
 */
package net.taldalia.xuanmu.data

data class TaxiConfigResponse(
    val success: Boolean = false,
    val allowInstantBooking: Boolean = true,
    val allowReservationBooking: Boolean = true,
    val minReserveLeadMinutes: Int = 60,
    val pages: TaxiPages = TaxiPages()
)
