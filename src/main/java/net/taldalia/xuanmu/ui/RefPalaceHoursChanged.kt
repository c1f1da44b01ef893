/*
 * Callback object that stores each edited hours text in the given state unchanged, with no
 * trimming or validation.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class RefPalaceHoursChanged(private val hours: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) = setRefPalaceHours(hours, text)
}

internal fun setRefPalaceHours(s: MutableState<String>, v: String) {
    s.value = v
}
