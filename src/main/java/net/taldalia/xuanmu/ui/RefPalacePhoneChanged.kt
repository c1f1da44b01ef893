/*
 * Callback that stores each edited phone text in the held state unchanged, with no format check.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class RefPalacePhoneChanged(private val phone: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) = setRefPalacePhone(phone, text)
}

internal fun setRefPalacePhone(s: MutableState<String>, v: String) {
    s.value = v
}
