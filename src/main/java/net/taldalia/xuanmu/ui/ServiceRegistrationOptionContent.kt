/*
 * Renders an editor for one reservation option held in a caller-owned SnapshotStateList. Each
 * control writes back by replacing the element at index with a copy of draft that changes one
 * field, so the list holds the state and each write recomposes this editor. The remove button
 * deletes that element instead.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * index must be draft's current position in options, because every callback assigns or removes at
 * that position and builds its copy from the draft passed in at this composition.
 */
@Suppress("FunctionName")
@Composable
internal fun OptionEditor(
    draft: OptionDraft,
    index: Int,
    options: SnapshotStateList<OptionDraft>,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is stored exactly as typed, with no trimming or validation here.
        OutlinedTextField(
            value = draft.title,
            onValueChange = { value ->
                options[index] = draft.copy(title = value)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("預約項目") },
            singleLine = true,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each pair links a stored feeMode key to its chip label; only the chip whose key
            // equals draft.feeMode is shown selected, and a feeMode outside these three selects
            // none.
            listOf(
                "free" to "免費",
                "fixed" to "固定金額",
                "donation" to "隨喜",
            ).forEach { (mode, label) ->
                FilterChip(
                    selected = draft.feeMode == mode,
                    onClick = { options[index] = draft.copy(feeMode = mode) },
                    label = { Text(label) },
                )
            }
        }
        // The fee field appears only in fixed mode; switching to another mode hides it but leaves
        // draft.fee unchanged in the copy.
        if (draft.feeMode == "fixed") {
            OutlinedTextField(
                value = draft.fee,
                onValueChange = { value ->
                    options[index] = draft.copy(fee = value)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("金額 (新幣)") },
                singleLine = true,
            )
        }
        // Quota stays a raw string, so non-numeric input is accepted as typed.
        OutlinedTextField(
            value = draft.quota,
            onValueChange = { value ->
                options[index] = draft.copy(quota = value)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("名額") },
            singleLine = true,
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Switch(
                checked = draft.enabled,
                onCheckedChange = { value ->
                    options[index] = draft.copy(enabled = value)
                },
            )
            Text("啟用", modifier = Modifier.padding(start = 8.dp))
            Spacer(Modifier.weight(1f))
            // removeAt shifts every later option down by one position in the list.
            TextButton(
                onClick = { options.removeAt(index) },
                content = { Text("移除") },
            )
        }
    }
}
