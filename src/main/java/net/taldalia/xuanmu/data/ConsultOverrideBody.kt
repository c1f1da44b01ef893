/*
 * Has the same fields as ConsultOverride except scopeLabel, but date has no default and must
 * always be given.
 */
package net.taldalia.xuanmu.data

data class ConsultOverrideBody(
    val date: String,
    val scope: String = "global",
    val mode: String = "closed",
    val reason: String = "",
    val start: String = "",
    val end: String = "",
    val dailyCapacity: Int = 0,
    val slotCapacity: Int = 0,
)
