package net.taldalia.xuanmu.data

/**
 * Every field defaults to an empty string when absent.
 */
data class NasRecentLog(
    val time: String = "",
    val status: String = "",
    val target: String = "",
    val album: String = "",
    val file: String = "",
    val message: String = "",
)
