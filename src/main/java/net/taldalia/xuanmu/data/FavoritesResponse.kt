/*
 * Favorites list result; success, items and total default to false, empty and zero.
 */
package net.taldalia.xuanmu.data

data class FavoritesResponse(
    val success: Boolean = false,
    val items: List<FavoriteItem> = emptyList(),
    val total: Int = 0
)
