/*
 * Carries the same settings fields with no defaults, so callers must supply each one; slot length
 * is named slotMinutes here, not slot_minutes.
 */
package net.taldalia.xuanmu.data

data class ConsultAdminSettingsBody(
    val weekdays: List<Int>,
    val start: String,
    val end: String,
    val slotMinutes: Int,
    val providers: List<ConsultProviderSave>
)
