package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/**
 * Change handler for the address field; it stores each new text in the address state.
 */
internal class RefPalaceAddressChanged(private val address: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the text as typed, blank included; nothing is trimmed or checked.
     */
    override fun invoke(text: String) {
        address.value = text
    }
}
