/*
 * Callback that writes each edited parking text into the held state as is, replacing the previous
 * value.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class RefPalaceParkingChanged(private val parking: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) = setRefPalaceParking(parking, text)
}

internal fun setRefPalaceParking(s: MutableState<String>, v: String) {
    s.value = v
}
