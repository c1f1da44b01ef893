/*
 * Holds the weekdays, daily hours, slot length and provider setup, defaulting to 14:00–22:00 in
 * 30-minute slots.
 */
package net.taldalia.xuanmu.data

data class ConsultAdminSettings(
    val weekdays: List<Int> = emptyList(),
    val start: String = "14:00",
    val end: String = "22:00",
    val slot_minutes: Int = 30,
    val providers: List<ConsultProviderConfig> = emptyList()
)
