package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * The itemScope parameter is unused; the field relies only on endTime, whose value must be updated for
 * typed characters to appear.
 */
@Composable
internal fun EndTimeField(itemScope: LazyItemScope, endTime: MutableState<String>) {
    OutlinedTextField(
        value = readEndTime(endTime),
        onValueChange = { writeEndTime(endTime, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("结束时间") },
    )
}
