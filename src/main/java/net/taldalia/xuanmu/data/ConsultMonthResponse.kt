/*
 * Month result pairing a month string with its ConsultMonthDay items.
 */
package net.taldalia.xuanmu.data

data class ConsultMonthResponse(
    val success: Boolean = false,
    val month: String = "",
    val items: List<ConsultMonthDay> = emptyList(),
)
