/*
 * Pairs a list of slider items with a version string; both default to empty.
 */
package net.taldalia.xuanmu.data

data class SliderResponse(
    val items: List<SliderItem> = emptyList(),
    val version: String = ""
)
