/*
 * Success flag, delete_at string and message, which default to false or empty.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationDeleteScheduleResponse(
    val success: Boolean = false,
    val delete_at: String = "",
    val message: String = "",
)
