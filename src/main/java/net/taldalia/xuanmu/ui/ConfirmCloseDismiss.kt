/*
 * Dismisses the close prompt by clearing its flag, with no request.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class ConfirmCloseDismiss(
    private val confirmClose: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmClose.value = false
    }
}
