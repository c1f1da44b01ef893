/*
 * Holds an inspected file's name, size and sha256 string, together with its plugin candidate.
 */
package net.taldalia.xuanmu.data

data class WpPluginInspectResponse(
    val success: Boolean = false,
    val fileName: String = "",
    val size: Long = 0L,
    val sha256: String = "",
    val plugin: WpPluginCandidate = WpPluginCandidate()
)
