/*
 * Holds one ticker entry parsed by Gson, keeping snake_case property names; enabled, pinned, web
 * and app are read through FlexibleBooleanAdapter.
 */
package net.taldalia.xuanmu.data

import com.google.gson.annotations.JsonAdapter

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults.
 */
data class HomeTickerItem(
    val id: String = "",
    val text: String = "",
    @JsonAdapter(FlexibleBooleanAdapter::class)
    val enabled: Boolean = true,
    @JsonAdapter(FlexibleBooleanAdapter::class)
    val pinned: Boolean = false,
    val start_at: String = "",
    val end_at: String = "",
    @JsonAdapter(FlexibleBooleanAdapter::class)
    val web: Boolean = true,
    @JsonAdapter(FlexibleBooleanAdapter::class)
    val app: Boolean = true,
    val link_type: String = "none",
    val link_id: Long = 0,
    val custom_url: String = "",
    val order: Int = 100,
    val updated_at: String = "",
    val link_url: String = "",
    val speed: Int = 5
)
