/*
 * Describes an event's schedule, place, video link, home and pin flags, category and linked album,
 * keeping dates and times as separate strings.
 */
package net.taldalia.xuanmu.data

/**
 * Omitted fields take defaults: the temple category with its label and icon, both flags false, and
 * album id zero.
 */
data class EventMeta(
    val start_date: String = "",
    val start_time: String = "",
    val end_date: String = "",
    val end_time: String = "",
    val location: String = "",
    val youtube: String = "",
    val featured_home: Boolean = false,
    val pinned: Boolean = false,
    val category: String = "temple",
    val category_label: String = "宮務活動",
    val category_icon: String = "🏯",
    val lunar_label: String = "",
    val album_id: Long = 0,
    val album_title: String = "",
    val album_url: String = ""
)
