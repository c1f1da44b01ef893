/*
 * Bundles the list of ticker items with version and server_time strings.
 */
package net.taldalia.xuanmu.data

data class HomeTickerResponse(
    val items: List<HomeTickerItem> = emptyList(),
    val version: String = "",
    val server_time: String = ""
)
