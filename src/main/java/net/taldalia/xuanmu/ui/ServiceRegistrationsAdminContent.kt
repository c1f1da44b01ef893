/*
 * Renders a delete-management panel for service registrations: a select-all row, three action
 * buttons and a help note. Selection lives in the caller's `selected` list, and each button only
 * copies the selected ids into a caller-owned state holder for delete confirmation, scheduling or
 * schedule cancellation; nothing is deleted or scheduled here. With nothing selected, a button
 * writes a prompt into `msg` instead.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.ServiceRegistrationItem

@Composable
internal fun ServiceRegistrationsAdminContent(
    selected: SnapshotStateList<Long>,
    rows: MutableState<List<ServiceRegistrationItem>>,
    confirmDeleteIds: MutableState<List<Long>?>,
    msg: MutableState<String>,
    scheduleIds: MutableState<List<Long>>,
    scheduleAt: MutableState<String>,
    cancelScheduleIds: MutableState<List<Long>?>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(12.dp)
    ) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            // Checked only when the selection count equals the row count and there is at least one
            // row: 3 of 3 is checked, but 0 rows with 0 selected stays unchecked.
            Checkbox(
                checked = selected.size == rows.value.size && rows.value.isNotEmpty(),
                onCheckedChange = {
                    if (it) {
                        // Clearing first stops ids from being added twice when some rows were
                        // already selected.
                        selected.clear()
                        selected.addAll(rows.value.map { r -> r.id })
                    } else selected.clear()
                }
            )
            // The weight gives the title the free width, so the count sits at the row's end.
            Text("刪除管理", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text("已選 ${selected.size} 筆", fontSize = 12.sp, color = RefMuted)
        }
        // Horizontal scrolling keeps all three buttons reachable when the screen is too narrow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top
        ) {
            OutlinedButton(
                onClick = {
                    val ids = selected.toList()
                    if (ids.isNotEmpty()) confirmDeleteIds.value = ids else msg.value = "請先勾選要刪除的項目"
                }
            ) { Text("刪除所選報名") }
            OutlinedButton(
                onClick = {
                    val ids = selected.toList()
                    if (ids.isNotEmpty()) {
                        scheduleIds.value = ids
                        // Clears any time left from an earlier scheduling, so each new one starts
                        // blank.
                        scheduleAt.value = ""
                    } else msg.value = "請先勾選報名"
                }
            ) { Text("設定清理時間") }
            OutlinedButton(
                onClick = {
                    if (selected.isNotEmpty()) cancelScheduleIds.value = selected.toList()
                    else msg.value = "請先勾選報名"
                }
            ) { Text("取消清理時間") }
        }
        Text(
            "可單筆或多選。指定時間後由網站後端自動清理；永久刪除無法復原。",
            fontSize = 12.sp,
            color = RefMuted
        )
    }
}
