/*
 * Shows the picked file's name as a small gray caption in the list.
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
import androidx.compose.ui.unit.sp

class SelectedNameItem(
    private val selectedName: MutableState<String?>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading the state's value here makes the caption recompose whenever another file is
        // picked.
        Text(
            "已選擇：${selectedName.value}",
            modifier = Modifier.padding(top = 7.dp),
            color = Color.Gray,
            fontSize = 12.sp,
        )
    }
}
