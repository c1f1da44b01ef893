/*
 * Single-field body carrying a delete_at string, which is empty by default.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationDeleteScheduleBody(
    val delete_at: String = "",
)
