/*
 * Describes one saved favorite, with display text, an image, a route or URL to open, and optional
 * coordinates.
 */
package net.taldalia.xuanmu.data

/**
 * Only lat and lng can be null.
 */
data class FavoriteItem(
    val key: String = "",
    val type: String = "",
    val title: String = "",
    val subtitle: String = "",
    val image: String = "",
    val route: String = "",
    val url: String = "",
    val category: String = "",
    val source: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val createdAt: String = ""
)
