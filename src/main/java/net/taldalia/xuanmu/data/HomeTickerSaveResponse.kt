/*
 * Pairs a success flag with an optional single item, an item list and a message.
 */
package net.taldalia.xuanmu.data

data class HomeTickerSaveResponse(
    val success: Boolean = false,
    val item: HomeTickerItem? = null,
    val items: List<HomeTickerItem> = emptyList(),
    val message: String = ""
)
