/*
 * Describes one date's consult override; defaults give a closed, global override with empty times
 * and zero capacities.
 */
package net.taldalia.xuanmu.data

data class ConsultOverride(
    val date: String = "",
    val scope: String = "global",
    val scopeLabel: String = "",
    val mode: String = "closed",
    val reason: String = "",
    val start: String = "",
    val end: String = "",
    val dailyCapacity: Int = 0,
    val slotCapacity: Int = 0,
)
