/*
 * Holds the outcome of a plugin state change, with an optional updated plugin item.
 */
package net.taldalia.xuanmu.data

data class WpPluginStateResponse(
    val success: Boolean = false,
    val message: String = "",
    val plugin: WpPluginItem? = null
)
