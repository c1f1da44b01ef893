package net.taldalia.xuanmu.data

/**
 * 活动创建/更新请求体。
 */
data class EventCreateBody(
    val title: String,
    val content: String = "",
    val startDate: String = "",
    val startTime: String = "",
    val endDate: String = "",
    val endTime: String = "",
    val location: String = "",
    val youtube: String = "",
    val featuredHome: Boolean = false,
    val pinned: Boolean = false,
    val category: String = "temple",
    val lunarLabel: String = "",
    val albumId: Long = 0L,
    val status: String = "draft"
)
