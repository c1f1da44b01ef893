/*
 * Wraps a list of AlbumCategory items, which is empty when none are given.
 */
package net.taldalia.xuanmu.data

data class AlbumCategoriesResponse(
    val items: List<AlbumCategory> = emptyList()
)
