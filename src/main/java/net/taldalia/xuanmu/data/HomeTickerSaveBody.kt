/*
 * Mirrors HomeTickerItem's fields except updated_at and link_url, using plain Booleans with no
 * adapter annotations.
 */
package net.taldalia.xuanmu.data

data class HomeTickerSaveBody(
    val id: String = "",
    val text: String = "",
    val enabled: Boolean = true,
    val pinned: Boolean = false,
    val start_at: String = "",
    val end_at: String = "",
    val web: Boolean = true,
    val app: Boolean = true,
    val link_type: String = "none",
    val link_id: Long = 0,
    val custom_url: String = "",
    val order: Int = 100,
    val speed: Int = 5
)
