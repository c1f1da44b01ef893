/*
 * Holds an option's id, title, fee and quota, plus an enabled flag that defaults to true.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationOptionSave(
    val id: Long = 0,
    val title: String = "",
    val fee_mode: String = "fixed",
    val fee: Double = 0.0,
    val quota: Int = 0,
    val enabled: Boolean = true
)
