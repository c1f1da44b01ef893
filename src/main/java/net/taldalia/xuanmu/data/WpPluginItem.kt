/*
 * Describes one plugin by its file, slug, name, version, author and activation flags; only
 * canDeactivate defaults to true.
 */
package net.taldalia.xuanmu.data

data class WpPluginItem(
    val pluginFile: String = "",
    val slug: String = "",
    val name: String = "",
    val version: String = "",
    val author: String = "",
    val active: Boolean = false,
    val networkActive: Boolean = false,
    val canDeactivate: Boolean = true,
    val self: Boolean = false
)
