/*
 * One time slot; every field has a default, so an unset slot is closed.
 */
package net.taldalia.xuanmu.data

data class ConsultSlot(
    val time: String = "",
    val open: Boolean = false,
    val label: String = "",
    val reason: String = "",
)
