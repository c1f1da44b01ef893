/*
 * Builds the cancel handler that only hides the delete confirmation dialog.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal fun DismissConfirmAction(confirmDelete: MutableState<Boolean>): () -> Unit =
                { confirmDelete.value = false }
