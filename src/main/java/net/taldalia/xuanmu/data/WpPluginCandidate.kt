/*
 * Describes one plugin candidate with its installed state and planned action, which defaults to
 * "install" with no downgrade confirmation required.
 */
package net.taldalia.xuanmu.data

data class WpPluginCandidate(
    val name: String = "",
    val version: String = "",
    val pluginFile: String = "",
    val slug: String = "",
    val installed: Boolean = false,
    val installedVersion: String = "",
    val installedActive: Boolean = false,
    val action: String = "install",
    val requiresDowngradeConfirm: Boolean = false
)
