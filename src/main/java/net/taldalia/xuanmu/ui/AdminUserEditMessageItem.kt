/*
 * Shows the current status message as a list item in a lazy list. The text is read straight from
 * the shared message state, so it changes whenever another component writes to that state.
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

class AdminUserEditMessageItem(
    private val message: MutableState<String>
) {
    /**
     * The colour is picked again on every recomposition. A message that contains 失敗 or 錯誤 anywhere
     * is drawn in red, and any other message, including an empty one, is drawn in grey.
     */
    @Composable
    fun LazyItemScope.Content() { Text(message.value, modifier = Modifier.padding(top = 8.dp), color = if (message.value.contains("失敗") || message.value.contains("錯誤")) Color.Red else Color.Gray) }
}
