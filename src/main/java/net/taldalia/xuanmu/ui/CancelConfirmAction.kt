/*
 * Click handler that dismisses the delete confirmation by clearing its flag.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class CancelConfirmAction(private val confirmDelete: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = false
    }
}
