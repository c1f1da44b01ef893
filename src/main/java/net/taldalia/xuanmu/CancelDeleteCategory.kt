/*
 * Clears the pending delete by passing null for the deleting state to setDeleting.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AlbumCategory

internal class CancelDeleteCategory(
    private val deleting: MutableState<AlbumCategory?>,
) : () -> Unit {
    override fun invoke() {
        setDeleting(deleting, null)
    }
}
