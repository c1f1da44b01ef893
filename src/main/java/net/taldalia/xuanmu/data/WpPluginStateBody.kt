/*
 * Pairs a plugin file with an action string; neither has a default, so both must be given.
 */
package net.taldalia.xuanmu.data

data class WpPluginStateBody(
    val pluginFile: String,
    val action: String
)
