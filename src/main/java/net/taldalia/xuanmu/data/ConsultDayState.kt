/*
 * Open flag, mode, start, end and reason, defaulting to closed and empty.
 */
package net.taldalia.xuanmu.data

data class ConsultDayState(
    val open: Boolean = false,
    val mode: String = "",
    val start: String = "",
    val end: String = "",
    val reason: String = ""
)
