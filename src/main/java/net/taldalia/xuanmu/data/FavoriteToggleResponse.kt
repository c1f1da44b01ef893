/*
 * Toggle result with the new favorited state, the key and the refreshed favorites list; every
 * field has a default.
 */
package net.taldalia.xuanmu.data

data class FavoriteToggleResponse(
    val success: Boolean = false,
    val favorited: Boolean = false,
    val key: String = "",
    val items: List<FavoriteItem> = emptyList(),
    val total: Int = 0
)
