/*
 * Describes one nearby place; its text fields default to empty, the featured flag to false and the
 * id to zero.
 */
package net.taldalia.xuanmu.data

data class NearbyPlace(
    val id: Long = 0,
    val title: String = "",
    val category: String = "",
    val categoryLabel: String = "",
    val intro: String = "",
    val address: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val phone: String = "",
    val website: String = "",
    val featured: Boolean = false,
    val image: String = "",
    val googleMaps: String = "",
    val source: String = "",
)
