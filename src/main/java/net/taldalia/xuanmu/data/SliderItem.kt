/*
 * Holds one slider entry: image variants, title texts, two labelled links and an event id.
 */
package net.taldalia.xuanmu.data

/**
 * Every property has a default, so absent values become empty strings or event id 0.
 */
data class SliderItem(
    val key: String = "",
    val image: String = "",
    val image_large: String = "",
    val mobile_image: String = "",
    val title: String = "",
    val subtitle: String = "",
    val kicker: String = "",
    val button_text: String = "",
    val button_url: String = "",
    val secondary_text: String = "",
    val secondary_url: String = "",
    val event_id: Long = 0
)
