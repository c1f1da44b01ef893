package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/**
 * Dismisses the confirm dialog without touching the deleting flag or sending any request.
 */
private class CancelConfirmAction(private val confirmDelete: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = false
    }
}
