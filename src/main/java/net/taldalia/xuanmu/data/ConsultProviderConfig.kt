/*
 * Holds one provider's settings; by default it is active, with zero daily and zero slot capacity.
 */
package net.taldalia.xuanmu.data

data class ConsultProviderConfig(
    val key: String = "",
    val label: String = "",
    val active: Boolean = true,
    val daily_capacity: Int = 0,
    val slot_capacity: Int = 0,
)
