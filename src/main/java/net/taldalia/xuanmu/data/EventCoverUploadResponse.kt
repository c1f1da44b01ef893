package net.taldalia.xuanmu.data

/** 活动封面上传响应 */
data class EventCoverUploadResponse(
    val success: Boolean = false,
    val attachment_id: Long = 0L,
    val url: String = "",
    val message: String = ""
)
