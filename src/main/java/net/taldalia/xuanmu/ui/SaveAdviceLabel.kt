/*
 * Renders the save button's content: a small white spinner while saving, otherwise a label for the
 * status a save would request.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.SaveAdviceLabel(
    canPublish: Boolean,
    saving: MutableState<Boolean>,
    publishNow: MutableState<Boolean>
) {
    if (saving.value) {
        CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        // Repeats SaveAdviceAction's publishNow && canPublish test, so the label promises
        // publishing only when publish would be sent.
        Text(if (publishNow.value && canPublish) "儲存並發布勸世文" else "儲存勸世文草稿")
    }
}
