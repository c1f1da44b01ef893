/*
 * Shows a status message as a lazy-list item, reading a shared MutableState so the text and its
 * color follow each write to the message.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class NasSettingsHeaderItem(val message: MutableState<String>) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // 狀態訊息（失敗時以紅字顯示）────────────────────────────────
                                Text(
                                    text = message.value,
                                    color = if (message.value.contains("失敗")) Color.Red else Color.Gray,
                                    modifier = Modifier.padding(vertical = 8.dp)
                                )
    }
}
