/*
 * Renders the form for creating an event as Compose UI, with every field reading from and writing
 * to state holders supplied by the caller, so the form keeps no state of its own. The class is
 * built once with those holders and drawn by calling it. Each keystroke or picker choice writes
 * straight into its holder, which recomposes whatever reads that holder. The category and album
 * dropdowns each pair a button that sets an open flag with a menu that clears the flag on dismiss.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.ContentItem

/**
 * Stores only references to the caller's holders, so edits made here are seen by whoever else
 * holds the same state objects.
 */
internal class RefActivityCreateScreenContent(
    private val title: MutableState<String>,
    private val eventCategories: List<Triple<String, String, String>>,
    private val category: MutableState<String>,
    private val categoryMenu: MutableState<Boolean>,
    private val lunarLabel: MutableState<String>,
    private val startDate: MutableState<String>,
    private val startTime: MutableState<String>,
    private val endDate: MutableState<String>,
    private val endTime: MutableState<String>,
    private val location: MutableState<String>,
    private val albums: MutableState<List<ContentItem>>,
    private val albumId: MutableLongState,
    private val albumMenu: MutableState<Boolean>,
    private val content: MutableState<String>,
) {
    /**
     * The operator lets callers draw the form by calling the instance. Because it is composable,
     * that call must come from inside another composable.
     */
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("活動基本資料", color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            OutlinedTextField(value = title.value, onValueChange = {
                title.value = it
            }, label = { Text("活動名稱＊") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 10.dp))
            // The Box gives the DropdownMenu the button as its anchor.
            Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
                // Unknown category falls back to the fourth entry
                val selected = eventCategories.firstOrNull { it.first == category.value } ?: eventCategories[3]
                // Clicking only opens the menu. The selection itself is made inside the menu
                // content.
                OutlinedButton(onClick = {
                    categoryMenu.value = true
                }, modifier = Modifier.fillMaxWidth()) {
                    // Shows the resolved triple, which can be the fallback rather than what
                    // category.value holds. For example, an empty category.value shows the fourth
                    // triple without changing category.value. The fallback needs at least four
                    // entries in eventCategories whenever no first element matches.
                    categoryButtonContent(selected)
                }
                DropdownMenu(
                    expanded = categoryMenu.value,
                    onDismissRequest = {
                        categoryMenu.value = false
                    },
                ) {
                    // Receives the category holder and the open flag, so a choice can update both.
                    categoryMenuContent(eventCategories, category, categoryMenu)
                }
            }
            // Free text stored exactly as typed. Nothing here ties it to startDate or endDate.
            OutlinedTextField(
                value = lunarLabel.value,
                onValueChange = {
                    lunarLabel.value = it
                },
                label = { Text("農曆日期") },
                placeholder = { Text("例：農曆三月十五") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            )
            // The note under the field says the lunar label is display-only, matching the code,
            // which never converts or reads it.
            Text(
                "農曆欄位只作顯示，不會自動換算或自動建立下一年度活動。",
                color = RefMuted,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp),
            )

            // 開始日期/開始時間
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Each picker in a row gets weight 1f, so the date and time fields split the width
                // equally after the 8dp gap.
                RefDatePickerField(
                "開始日期＊", startDate.value, onValueChange = {
                    startDate.value = it
                }, Modifier.weight(1f)
            )
                RefTimePickerField(
                "開始時間", startTime.value, onValueChange = {
                    startTime.value = it
                }, Modifier.weight(1f)
            )
            }

            // 結束日期/結束時間
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Only the end pickers pass isEndDate or isEndTime as true. The start pickers take
                // the defaults.
                RefDatePickerField("結束日期", endDate.value, onValueChange = {
                    endDate.value = it
                }, Modifier.weight(1f), isEndDate = true)
                RefTimePickerField("結束時間", endTime.value, onValueChange = {
                    endTime.value = it
                }, Modifier.weight(1f), isEndTime = true)
            }
            OutlinedTextField(
                value = location.value,
                onValueChange = {
                    location.value = it
                },
                label = { Text("地點") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            )
            Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
                // The album is looked up by id on every recomposition. If albums is empty or holds
                // no matching id, item is null.
                val item = albums.value.firstOrNull { it.id == albumId.longValue }
                // A null item shows the placeholder saying no album is bound yet, while albumId
                // keeps whatever value it had.
                val albumTitle = item?.title ?: "尚未綁定活動花絮"
                OutlinedButton(onClick = {
                    albumMenu.value = true
                }, modifier = Modifier.fillMaxWidth()) {
                    albumButtonContent(albumTitle)
                }
                DropdownMenu(
                    expanded = albumMenu.value,
                    onDismissRequest = {
                        albumMenu.value = false
                    },
                ) {
                    // Receives albumId, the open flag and the list, so a choice can write the
                    // chosen id and close the menu.
                    albumMenuContent(albumId, albumMenu, albums)
                }
            }
            // A multi-line field showing at least five lines. No length limit is applied here.
            OutlinedTextField(value = content.value, onValueChange = {
                content.value = it
            }, label = { Text("活動內容") }, singleLine = false, minLines = 5, modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
        }
    }

}
