/*
 * Lookup result with an optional single booking, a booking list, a count and a mode string.
 */
package net.taldalia.xuanmu.data

data class ConsultLookupResponse(
    val success: Boolean = false,
    val mode: String = "",
    val booking: ConsultBooking? = null,
    val items: List<ConsultBooking> = emptyList(),
    val count: Int = 0,
)
