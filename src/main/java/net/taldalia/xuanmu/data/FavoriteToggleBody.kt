/*
 * Describes one favorite toggle request: required key, type, title and target favorite state, plus
 * optional display fields and nullable coordinates.
 */
package net.taldalia.xuanmu.data

data class FavoriteToggleBody(
    val key: String,
    val type: String,
    val title: String,
    val subtitle: String = "",
    val image: String = "",
    val route: String = "",
    val url: String = "",
    val category: String = "",
    val source: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val favorite: Boolean
)
