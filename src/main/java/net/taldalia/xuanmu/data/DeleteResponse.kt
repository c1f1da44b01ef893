/*
 * Delete result; every field defaults, so success reads false unless set.
 */
package net.taldalia.xuanmu.data

data class DeleteResponse(
    val success: Boolean = false,
    val id: Long = 0,
    val message: String = "",
)
