/*
 * Shows a modal dialog for editing one HomeTickerItem, keeping the edits in a local copy that
 * every field replaces through data-class copy calls. A dropdown fills in link_id from the
 * supplied content list. The edited item reaches the caller only through onConfirm, and only after
 * a label and link check passes. Closing the dialog is left to the caller's onConfirm and
 * onDismiss handlers.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.HomeTickerItem

@Composable
private fun HomeTickerEditorDialog(
    title: String,
    contents: List<ContentItem>,
    item: HomeTickerItem,
    onDismiss: () -> Unit,
    onConfirm: (HomeTickerItem) -> Unit,
) {
    // Keyed on item and title, so passing a different item or title resets the edits to that item,
    // while ordinary recompositions keep what the user has typed.
    var working by remember(item, title) { mutableStateOf(item) }
    // Whether the target dropdown is open; it is set by the button and cleared by a pick or an
    // outside dismiss.
    var targetMenu by remember { mutableStateOf(false) }
    // Keyed on contents, so a new list passed in replaces the menu entries.
    val targets by remember(contents) { mutableStateOf(contents) }

    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    val trimmedLabel = working.label.trim()
                    val linkId = working.link_id
                    if (trimmedLabel.isNotEmpty() && linkId > 0) {
                        onConfirm(working)
                    }
                },
            ) {
                Text("確定")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("取消")
            }
        },
        title = { Text(title) },
        text = {
            LazyColumn(modifier = Modifier.height(360.dp)) {
                item {
                    OutlinedTextField(
                        value = working.label,
                        onValueChange = { working = working.copy(label = it) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        label = { Text("顯示標籤") },
                    )
                }
                item {
                    OutlinedTextField(
                        value = working.emoji,
                        onValueChange = { working = working.copy(emoji = it) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        label = { Text("前綴 emoji") },
                    )
                }
                item {
                    // The Box anchors the DropdownMenu to the button, so the menu opens at the
                    // button's position.
                    Box(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
                        // If no content id matches link_id, the button shows the placeholder text
                        // instead of a title.
                        val selectedTitle = targets.firstOrNull { it.id == working.link_id }?.title ?: "選擇內容"
                        OutlinedButton(
                            onClick = { targetMenu = true },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(selectedTitle)
                        }
                        DropdownMenu(
                            expanded = targetMenu,
                            onDismissRequest = { targetMenu = false },
                        ) {
                            targets.forEach { target ->
                                DropdownMenuItem(
                                    text = { Text(target.title) },
                                    onClick = {
                                        working = working.copy(link_id = target.id)
                                        targetMenu = false
                                    },
                                )
                            }
                        }
                    }
                }
                item {
                    // The custom URL is stored as typed, with no trimming or validation, and it
                    // may be left blank.
                    OutlinedTextField(
                        value = working.custom_url,
                        onValueChange = { working = working.copy(custom_url = it) },
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        label = { Text("自訂連結（可空）") },
                    )
                }
                item {
                    // Because the text is rebuilt from order, clearing the field, or typing a lone
                    // minus sign, fails to parse; for example, deleting the 5 in "5" shows "5"
                    // again, while "-3" parses to -3.
                    OutlinedTextField(
                        value = working.order.toString(),
                        onValueChange = {
                            // Non-numeric input keeps the current order
                            working = working.copy(order = it.toIntOrNull() ?: working.order)
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        label = { Text("顯示順序") },
                    )
                }
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        Text("隨機首頁")
                        // Each switch sets its own flag, and nothing here stops both from being on
                        // at once.
                        Switch(
                            checked = working.is_home_first,
                            onCheckedChange = { working = working.copy(is_home_first = it) },
                        )
                    }
                }
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        Text("隨機第二頁")
                        Switch(
                            checked = working.is_home_second,
                            onCheckedChange = { working = working.copy(is_home_second = it) },
                        )
                    }
                }
            }
        },
    )
}
