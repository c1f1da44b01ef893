/*
 * Pairs a success flag with a list of overrides; the defaults are false and empty.
 */
package net.taldalia.xuanmu.data

data class ConsultOverridesResponse(
    val success: Boolean = false,
    val items: List<ConsultOverride> = emptyList(),
)
