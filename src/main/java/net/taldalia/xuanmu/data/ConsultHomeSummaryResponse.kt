/*
 * Summary reply with success flag, server time, remaining count, items and version strings;
 * moduleAvailable alone defaults to true.
 */
package net.taldalia.xuanmu.data

data class ConsultHomeSummaryResponse(
    val success: Boolean = false,
    val serverTime: String = "",
    val remainingCount: Int = 0,
    val items: List<ConsultHomeSummaryItem> = emptyList(),
    val moduleAvailable: Boolean = true,
    val message: String = "",
    val moduleVersion: String = "",
    val bridgeVersion: String = ""
)
