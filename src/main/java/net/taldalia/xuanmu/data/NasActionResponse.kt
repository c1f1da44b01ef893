/*
 * Holds an action result: success and queued flags, an attachment id, a target and a message.
 */
package net.taldalia.xuanmu.data

data class NasActionResponse(
    val success: Boolean = false,
    val queued: Boolean = false,
    val attachmentId: Long = 0L,
    val target: String = "",
    val message: String = "",
)
