/*
 * One calendar day's status: whether it is open, with a mode and reason.
 */
package net.taldalia.xuanmu.data

data class ConsultMonthDay(
    val date: String = "",
    val open: Boolean = false,
    val mode: String = "",
    val reason: String = "",
)
