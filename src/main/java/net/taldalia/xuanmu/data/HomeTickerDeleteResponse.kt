/*
 * Ticker deletion result: deleted id, remaining ticker items and a message, each with a default.
 */
package net.taldalia.xuanmu.data

data class HomeTickerDeleteResponse(
    val success: Boolean = false,
    val deleted_id: String = "",
    val items: List<HomeTickerItem> = emptyList(),
    val message: String = ""
)
