/*
 * Schedule settings with defaults: weekdays, a start and end time string, slot length in minutes,
 * and providers.
 */
package net.taldalia.xuanmu.data

data class ConsultConfigResponse(
    val success: Boolean = false,
    val weekdays: List<Int> = emptyList(),
    val start: String = "14:00",
    val end: String = "22:00",
    val slotMinutes: Int = 30,
    val providers: List<ConsultProviderConfig> = emptyList()
)
