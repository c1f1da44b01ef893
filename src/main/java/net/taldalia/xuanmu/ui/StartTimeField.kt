/*
 * Renders a full-width outlined text field labelled 开始时间, which reads its text through
 * readStartTime and passes each edit, with the same state, to writeStartTime.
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
internal fun StartTimeField(itemScope: LazyItemScope, startTime: MutableState<String>) {
    // Edits appear only as far as writeStartTime changes what readStartTime returns on
    // recomposition.
    OutlinedTextField(
        value = readStartTime(startTime),
        onValueChange = { writeStartTime(startTime, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("开始时间") },
    )
}
