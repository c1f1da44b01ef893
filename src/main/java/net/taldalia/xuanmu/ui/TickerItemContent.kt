/*
 * Renders one ticker entry: its text (pin marker when pinned), an enabled/disabled label, a
 * channel-and-order line, an optional date line, and edit/delete buttons. The buttons only write
 * the item into the caller's editor or deleteItem state, so the caller reacts when either turns
 * non-null.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.HomeTickerItem

@Composable
internal fun TickerItemContent(
    item: HomeTickerItem,
    editor: MutableState<HomeTickerItem?>,
    deleteItem: MutableState<HomeTickerItem?>,
) {
    Column(Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text the leftover width, keeping the status label visible at
            // the right edge even for long entries.
            Text(
                if (item.pinned) "📌 ${item.text}" else item.text,
                Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Text(
                text = if (item.enabled) "啟用" else "停用",
                color = if (item.enabled) TickerRed else TickerMuted,
                fontSize = 12.sp,
            )
        }
        // Blank dates are dropped, so with only start_at set the line is just "開始 <start>"; with
        // both blank range is empty and its Text is skipped below.
        val range = listOfNotNull(
            item.start_at.takeIf { it.isNotBlank() }?.let { "開始 $it" },
            item.end_at.takeIf { it.isNotBlank() }?.let { "結束 $it" },
        ).joinToString(" · ")
        // The order entry is always added, so meta is never empty; web true, app false, order 3
        // gives "官網 · 排序 3".
        val meta = listOfNotNull(
            if (item.web) "官網" else null,
            if (item.app) "App" else null,
            "排序 ${item.order}",
        ).joinToString(" · ")
        Text(meta, color = TickerMuted, modifier = Modifier.padding(top = 5.dp), fontSize = 12.sp)
        if (range.isNotBlank()) {
            Text(range, color = TickerMuted, modifier = Modifier.padding(top = 3.dp), fontSize = 11.sp)
        }
        Row(
            Modifier.fillMaxWidth().padding(top = 9.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Neither button changes data here; each only hands this item to the caller through
            // its state holder.
            TextButton(onClick = { editor.value = item }) {
                Text("編輯")
            }
            TextButton(onClick = { deleteItem.value = item }) {
                Text("刪除", color = DangerRed)
            }
        }
    }
}
