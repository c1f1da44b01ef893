/*
 * Result of an advice cover upload: success flag, attachment id, url and message.
 */
package net.taldalia.xuanmu.data

data class AdviceCoverUploadResponse(
    val success: Boolean = false,
    val attachment_id: Long = 0,
    val url: String = "",
    val message: String = ""
)
