/*
 * Renders a full-width outlined single text field labelled 结束日期, which reads its text through
 * readEndDate and passes each edit, with the same state, to writeEndDate.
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
internal fun EndDateField(itemScope: LazyItemScope, endDate: MutableState<String>) {
    // Edits appear only as far as writeEndDate changes what readEndDate returns on recomposition.
    OutlinedTextField(
        value = readEndDate(endDate),
        onValueChange = { writeEndDate(endDate, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("结束日期") },
    )
}
