/*
 * Holds the plugin list, a recent WpPluginAudit list, the bridge version and an upload byte limit
 * that defaults to zero.
 */
package net.taldalia.xuanmu.data

data class WpPluginsResponse(
    val success: Boolean = false,
    val bridgeVersion: String = "",
    val items: List<WpPluginItem> = emptyList(),
    val recent: List<WpPluginAudit> = emptyList(),
    val maxUploadBytes: Long = 0
)
