/*
 * Holds a service registration's settings and current state as one immutable value, with a default
 * for every property so an instance can be built from any subset of them.
 */
package net.taldalia.xuanmu.data

/**
 * With no arguments the defaults give a disabled, closed, free setup: enabled and open false, fee
 * 0.0, quota 0, remaining null, empty lists and map. Being a data class, equals, hashCode and copy
 * cover all these properties, including service_options.
 */
data class ServiceRegistrationConfig(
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
    val count: Int = 0,
    val remaining: Int? = null,
    val open: Boolean = false,
    val url: String = "",
    val fee_label: String = "",
    val field_labels: Map<String, String> = emptyMap(),
    val public_registration: Boolean = true,
    val login_required: Boolean = false,
    val closed_reason: String = "",
    val supports_multi_person: Boolean = true,
    val supports_multi_service: Boolean = false,
    val simple_option_editor: Boolean = false,
    val max_services_per_person: Int = 20,
    val service_options: List<ServiceRegistrationOption> = emptyList()
)
