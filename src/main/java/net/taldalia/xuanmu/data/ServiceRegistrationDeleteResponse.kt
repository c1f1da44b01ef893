/*
 * Delete result: a success flag, the deleted id (0 by default) and a message.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationDeleteResponse(
    val success: Boolean = false,
    val deleted_id: Long = 0L,
    val message: String = "",
)
