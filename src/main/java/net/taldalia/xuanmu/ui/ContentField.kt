/*
 * Renders a full-width outlined multi-line text field labelled 内容, which shows what readContent
 * returns for the shared state and passes each edit to writeContent.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun ContentField(itemScope: LazyItemScope, content: MutableState<String>) {
    // Typed text appears only once writeContent changes what readContent returns; minLines keeps
    // the field five lines tall even when it is empty.
    OutlinedTextField(
        value = readContent(content),
        onValueChange = { writeContent(content, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("内容") },
        minLines = 5,
    )
}
