/*
 * A consult provider's settings; both capacities default to zero when omitted.
 */
package net.taldalia.xuanmu.data

data class ConsultProviderSave(
    val key: String,
    val label: String,
    val active: Boolean,
    val dailyCapacity: Int = 0,
    val slotCapacity: Int = 0,
)
