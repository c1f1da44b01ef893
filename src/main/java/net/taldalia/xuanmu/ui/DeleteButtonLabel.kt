/*
 * Renders the delete button's text in red, with an in-progress label while deleting is true and
 * the permanent-delete label otherwise.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class DeleteButtonLabel(private val deleting: MutableState<Boolean>) {
    @Composable
    fun RowScope.Label() {
        Text(if (deleting.value) "刪除中…" else "永久刪除", color = XuanmuRed)
    }
}
