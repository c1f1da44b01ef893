/*
 * Immutable option draft; fee and quota stay strings, defaulting to "0".
 */
package net.taldalia.xuanmu.ui

internal data class OptionDraft(
    val id: Long = 0,
    val title: String = "",
    val feeMode: String = "fixed",
    val fee: String = "0",
    val quota: String = "0",
    val enabled: Boolean = true,
)
