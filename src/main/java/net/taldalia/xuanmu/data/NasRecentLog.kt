package net.taldalia.xuanmu.data

/**
 * Every field defaults to an empty string (sigOk to false) when absent.
 */
data class NasRecentLog(
    val time: String = "",
    val status: String = "",
    val target: String = "",
    val album: String = "",
    val file: String = "",
    val message: String = "",
    val sender: String = "",
    val role: String = "",
    val sigOk: Boolean = false,
    val bodyPreview: String = "",
)
