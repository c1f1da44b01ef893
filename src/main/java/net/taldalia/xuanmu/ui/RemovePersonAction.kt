/*
 * Removes the entry at the index fixed at construction from a shared list of person drafts
 * whenever invoked.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class RemovePersonAction(
    private val people: SnapshotStateList<PersonDraft>,
    private val idx: Int,
) : () -> Unit {
    override fun invoke() {
        people.removeAt(idx)
    }
}
