/*
 * Request body carrying the home feed choice and its item limit, both required.
 */
package net.taldalia.xuanmu.data

data class AppHomeConfigBody(
    val homeFeed: String,
    val homeFeedLimit: Int
)
