/*
 * Renders a full-width outlined text field labelled 开始日期, which reads its text through
 * readStartDate and passes each edit, with the same state, to writeStartDate.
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
internal fun StartDateField(itemScope: LazyItemScope, startDate: MutableState<String>) {
    // Edits appear only as far as writeStartDate changes what readStartDate returns on
    // recomposition.
    OutlinedTextField(
        value = readStartDate(startDate),
        onValueChange = { writeStartDate(startDate, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("开始日期") },
    )
}
