/*
 * Immutable service registration settings: enabled flag, year, start and end strings, fee mode and
 * fee, quota, multi-person limits, field names, texts and options, each with a default.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationConfigSave(
    val enabled: Boolean = false,
    val year: Int = 0,
    val start: String = "",
    val end: String = "",
    val fee_mode: String = "free",
    val fee: Double = 0.0,
    val quota: Int = 0,
    val allow_multi: Boolean = true,
    val max_people: Int = 10,
    val fields: List<String> = emptyList(),
    val payment_note: String = "",
    val success_text: String = "",
    val service_options: List<ServiceRegistrationOptionSave> = emptyList(),
)
