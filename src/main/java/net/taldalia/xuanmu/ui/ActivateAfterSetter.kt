/*
 * Callback object that stores each Boolean it receives into the held activate-after state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class ActivateAfterSetter(private val activateAfter: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activateAfter.value = value
    }
}
