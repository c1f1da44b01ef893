/*
 * One summary row of date, label, count and next time, defaulting to empty and zero.
 */
package net.taldalia.xuanmu.data

data class ConsultHomeSummaryItem(
    val date: String = "",
    val label: String = "",
    val count: Int = 0,
    val nextTime: String = ""
)
