/*
 * Describes one option with its title, year, fee, quota, count and open state, plus field names
 * and links; every property has a default.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationOption(
    val id: Long = 0,
    val title: String = "",
    val year: Int = 0,
    val fee_mode: String = "fixed",
    val fee: Double = 0.0,
    val fee_label: String = "",
    val quota: Int = 0,
    val count: Int = 0,
    val remaining: Int? = null,
    val open: Boolean = true,
    val fields: List<String> = emptyList(),
    val url: String = "",
    val entry_service_id: Long = 0
)
