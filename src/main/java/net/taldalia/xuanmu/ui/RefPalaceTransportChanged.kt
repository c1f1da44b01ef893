/*
 * Callback that copies each edited transport text into the held state unchanged, overwriting the
 * previous value.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class RefPalaceTransportChanged(private val transport: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) = setRefPalaceTransport(transport, text)
}

internal fun setRefPalaceTransport(s: MutableState<String>, v: String) {
    s.value = v
}
