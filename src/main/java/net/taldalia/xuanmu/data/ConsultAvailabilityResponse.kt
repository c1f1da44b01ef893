/*
 * Describes one date's availability: the server time, the day's state, each provider's
 * availability and the full list of slots.
 */
package net.taldalia.xuanmu.data

/**
 * Dates, times and slots stay as plain strings, and slot length defaults to 30 minutes.
 */
data class ConsultAvailabilityResponse(
    val success: Boolean = false,
    val date: String = "",
    val serverTime: String = "",
    val day: ConsultDayState = ConsultDayState(),
    val providers: List<ConsultProviderAvailability> = emptyList(),
    val allSlots: List<String> = emptyList(),
    val slotMinutes: Int = 30
)
