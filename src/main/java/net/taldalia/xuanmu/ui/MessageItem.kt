/*
 * Renders one status message as a lazy-list row, picking red or green by substring checks on the
 * message's current text.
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

/**
 * Holds the shared state rather than a string, so each recomposition reads the latest message.
 */
class MessageItem(
    private val message: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Messages mentioning failure, error or inability are shown in red, others in green
        val error = message.value.contains("失敗") ||
            message.value.contains("錯誤") ||
            message.value.contains("無法")
        // A single matching substring is enough for red; matching is exact, so reworded failures
        // stay green.
        Text(
            message.value,
            modifier = Modifier.padding(vertical = 9.dp),
            color = if (error) DangerRed else Color(0xFF166534),
        )
    }
}
