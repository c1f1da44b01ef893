/*
 * Callback that copies each edited map text straight into the held state, storing empty strings as
 * well.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class RefPalaceMapChanged(private val map: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) = setRefPalaceMap(map, text)
}

internal fun setRefPalaceMap(s: MutableState<String>, v: String) {
    s.value = v
}
