/*
 * Gives one provider's open state, reason and slots; by default the provider is closed and has no
 * slots.
 */
package net.taldalia.xuanmu.data

data class ConsultProviderAvailability(
    val key: String = "",
    val label: String = "",
    val open: Boolean = false,
    val reason: String = "",
    val slots: List<ConsultSlot> = emptyList(),
)
