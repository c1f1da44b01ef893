/*
 * Wraps a list of nearby places with a success flag, a source label and a cached flag.
 */
package net.taldalia.xuanmu.data

data class NearbyResponse(
    val success: Boolean = false,
    val items: List<NearbyPlace> = emptyList(),
    val source: String = "",
    val cached: Boolean = false,
)
