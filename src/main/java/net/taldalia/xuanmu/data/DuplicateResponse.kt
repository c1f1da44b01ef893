package net.taldalia.xuanmu.data

/** 复制活动的响应 */
data class DuplicateResponse(
    val success: Boolean = false,
    val id: Long = 0L,
    val title: String = "",
    val status: String = "",
    val message: String = ""
)
