package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Emits its pieces straight into the enclosing lazy item with no wrapping Column, so the row and
 * fields stack in whatever layout that item uses. All four values are owned by the caller; this
 * only reads and writes them.
 */
@Composable
internal fun LazyItemScope.TaxiRequestItemContent(
    now: MutableState<Boolean>,
    scheduled: MutableState<String>,
    passengerCount: MutableState<String>,
    note: MutableState<String>
) {
    Row(
        modifier = Modifier.padding(top = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The two chips act as one choice: each click sets the same flag, so exactly one chip is
        // ever selected.
        FilterChip(
            selected = now.value,
            onClick = { now.value = true },
            label = { Text("现在出发") },
            modifier = Modifier.padding(end = 8.dp)
        )
        FilterChip(
            selected = !now.value,
            onClick = { now.value = false },
            label = { Text("指定时间") }
        )
    }
    // The departure time field is only shown when a later time is chosen
    if (!now.value) {
        // When hidden, scheduled keeps its last text, so switching back to now does not clear it.
        OutlinedTextField(
            value = scheduled.value,
            onValueChange = { scheduled.value = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("出发时间") }
        )
    }
    // Accepts any text; nothing here limits it to digits.
    OutlinedTextField(
        value = passengerCount.value,
        onValueChange = { passengerCount.value = it },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text("同行人数") },
        singleLine = true
    )
    OutlinedTextField(
        value = note.value,
        onValueChange = { note.value = it },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text("沟通偏好") }
    )
}
