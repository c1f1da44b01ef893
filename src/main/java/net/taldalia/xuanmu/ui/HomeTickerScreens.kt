/*
 * Compose screens for managing the home ticker entries: a list screen loads the entries through
 * vm.repo.api, shows them as cards, and opens either a delete confirmation or an editor dialog.
 * Two nullable state holders, one for the entry being edited and one for the entry awaiting
 * deletion, decide which dialog is shown, and setting a holder back to null closes its dialog.
 * After a successful save or delete, the screen bumps a counter that re-runs its load effect and
 * also calls vm.refreshHomeTicker(). The editor works on a local copy of the entry, loads link
 * targets for the collection that matches the chosen link type, and fills start and end times
 * through the platform date and time pickers.
 */
package net.taldalia.xuanmu.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.HomeTickerItem
import net.taldalia.xuanmu.data.HomeTickerSaveBody

internal val TickerRed = Color(0xFFA71317)
private val TickerCream = Color(0xFFFFFBF5)
private val TickerLine = Color(0xFFE8DDCE)
internal val TickerMuted = Color(0xFF8A817A)
internal val DangerRed = Color(0xFFB3261E)
/**
 * Same layout that pickTickerDateTime writes, so a time it produced parses back into the pickers'
 * starting values.
 */
private val dtFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/**
 * Dialogs are declared before the list, and each one appears only while its holder is non-null.
 */
@Composable
fun TickerManageScreen(vm: MainViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var rows by remember { mutableStateOf<List<HomeTickerItem>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var message by remember { mutableStateOf("") }
    // Kept as a MutableState object as well as a delegated var so the same holder can be passed to
    // TickerItemContent; a non-null value shows the editor dialog.
    val editorState = remember { mutableStateOf<HomeTickerItem?>(null) }
    var editor by editorState
    // Reload counter: incrementing it changes the LaunchedEffect key, so the entry list is fetched
    // again.
    var refresh by remember { mutableIntStateOf(0) }
    val deleteState = remember { mutableStateOf<HomeTickerItem?>(null) }
    var deleteItem by deleteState
    // Runs once on first composition and again after each refresh++. If the fetch fails, rows
    // keeps its previous contents and only message changes.
    LaunchedEffect(refresh) {
        loading = true
        runCatching { vm.repo.api.manageHomeTicker() }
            .onSuccess { rows = it.items }
            .onFailure { message = it.message ?: "跑馬燈讀取失敗" }
        loading = false
    }
    deleteItem?.let { item ->
        AlertDialog(
            onDismissRequest = { deleteItem = null },
            title = { Text("刪除跑馬燈") },
            text = { Text("確定刪除「${item.text}」？") },
            confirmButton = {
                TextButton({
                    // On success the dialog closes, refresh++ triggers a reload, and the view
                    // model refreshes its own ticker copy. On failure the dialog also closes, but
                    // rows stay as they were and only the error text is shown.
                    scope.launch {
                        try {
                            vm.repo.api.deleteHomeTicker(item.id)
                            deleteItem = null
                            refresh++
                            vm.refreshHomeTicker()
                            message = "跑馬燈已同步網站與 App"
                        } catch (error: Exception) {
                            message = error.message ?: "刪除失敗"
                            deleteItem = null
                        }
                    }
                }) { Text("確定") }
            },
            dismissButton = { TextButton({ deleteItem = null }) { Text("取消") } },
        )
    }
    // A blank HomeTickerItem() opens the dialog in create mode, because the editor's title checks
    // whether initial.id is blank.
    editor?.let { item ->
        HomeTickerEditorDialog(
            vm = vm,
            initial = item,
            onDismiss = { editor = null },
            onSaved = {
                editor = null
                refresh++
                vm.refreshHomeTicker()
                message = "跑馬燈已同步網站與 App"
            },
        )
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(TickerCream).padding(horizontal = 14.dp),
    ) {
        // The add button, the message, the spinner or empty notice, the cards and the bottom
        // spacer are separate lazy items, so they scroll together.
        item {
            Button(
                onClick = { editor = HomeTickerItem() },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = TickerRed),
            ) {
                Icon(Icons.Default.Add, null)
                Spacer(Modifier.width(6.dp))
                Text("新增跑馬燈文字")
            }
        }
        if (message.isNotBlank()) {
            item {
                Text(
                    message,
                    color = TickerRed,
                    fontSize = 13.sp,
                    modifier = Modifier.fillMaxWidth().background(Color.White).border(1.dp, TickerLine).padding(12.dp),
                )
            }
        }
        if (loading) item { CircularProgressIndicator(color = TickerRed) }
        // The empty notice appears only after loading has finished. A failed first load leaves
        // rows empty, so this notice shows under the error message.
        if (!loading && rows.isEmpty()) item {
            Text(
                "尚未設定任何跑馬燈文字",
                color = TickerMuted,
                modifier = Modifier.fillMaxWidth().background(Color.White).border(1.dp, TickerLine).padding(18.dp),
            )
        }
        // Rows are keyed by id, and Compose lazy lists require these keys to be unique among the
        // items.
        items(rows, key = { it.id }) { item ->
            Card(Modifier.fillMaxWidth().padding(vertical = 5.dp), colors = CardDefaults.cardColors(Color.White)) {
                TickerItemContent(item, editorState, deleteState)
            }
        }
        item { Spacer(Modifier.height(18.dp)) }
    }
}

/**
 * Edits go into a local copy of initial and are sent to saveHomeTicker only when the confirm
 * button is pressed. Pressing cancel drops them.
 */
@Composable
private fun HomeTickerEditorDialog(vm: MainViewModel, initial: HomeTickerItem, onDismiss: () -> Unit, onSaved: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on initial, so passing a different entry resets the local copy instead of keeping the
    // previous edits.
    var item by remember(initial) { mutableStateOf(initial) }
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    var typeMenu by remember { mutableStateOf(false) }
    var targetMenu by remember { mutableStateOf(false) }
    var targets by remember { mutableStateOf<List<ContentItem>>(emptyList()) }
    val typeLabels = mapOf(
        "none" to "不連結",
        "service" to "線上服務",
        "service_registration" to "線上報名",
        "news" to "最新消息",
        "event" to "活動",
        "annual" to "每年注意事項",
        "custom" to "自訂網址",
    )
    // Link types that point at site content map to the collection their targets are loaded from.
    fun collectionOf(type: String) = when (type) {
        "service" -> "services"
        "service_registration" -> "services"
        "news" -> "news"
        "event" -> "events"
        "annual" -> "annual-notices"
        else -> ""
    }
    // Derived on every recomposition from the current link type. Types without a collection give a
    // blank string, which hides the target picker.
    val resource = collectionOf(item.link_type)
    // Keyed on the collection name rather than on the link type. Switching between service and
    // service_registration keeps the loaded targets, because both map to services. A failed load
    // yields an empty list.
    LaunchedEffect(resource) {
        if (resource.isBlank()) {
            targets = emptyList()
        } else {
            targets = runCatching { vm.repo.api.collection(resource, perPage = 100).items }.getOrDefault(emptyList())
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (initial.id.isBlank()) "新增跑馬燈" else "編輯跑馬燈") },
        text = {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = item.text,
                    onValueChange = { item = item.copy(text = it) },
                    label = { Text("文字內容") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                Box {
                    OutlinedButton(onClick = { typeMenu = true }, modifier = Modifier.fillMaxWidth()) {
                        // Falls back to the raw link_type when the value is not in typeLabels.
                        Text(typeLabels[item.link_type] ?: item.link_type)
                    }
                    DropdownMenu(expanded = typeMenu, onDismissRequest = { typeMenu = false }) {
                        // Example: news with link_id 7 switched to event changes the collection
                        // from news to events, so link_id becomes 0. Switching service to
                        // service_registration keeps the services collection, so 7 stays. Choosing
                        // any type other than custom clears custom_url.
                        typeLabels.forEach { (value, label) ->
                            DropdownMenuItem(
                                text = { Text(label) },
                                onClick = {
                                    typeMenu = false
                                    // A target belongs to its collection, so a link type with another collection
                                    // starts from its category home.
                                    item = item.copy(link_type = value, link_id = if (collectionOf(value) == resource) item.link_id else 0, custom_url = if (value == "custom") item.custom_url else "")
                                },
                            )
                        }
                    }
                }
                if (resource.isNotBlank()) {
                    Box {
                        OutlinedButton(onClick = { targetMenu = true }, modifier = Modifier.fillMaxWidth()) {
                            // If the saved target is not among the first 100 loaded items, or the
                            // load failed, the placeholder is shown even though link_id is still
                            // set.
                            val target = targets.firstOrNull { it.id == item.link_id }
                            Text(target?.title ?: "選擇要連結的項目")
                        }
                        DropdownMenu(expanded = targetMenu, onDismissRequest = { targetMenu = false }) {
                            // link_id 0 means the collection's home page. The type menu resets to
                            // the same value when the collection changes.
                            DropdownMenuItem(
                                text = { Text("連結分類首頁") },
                                onClick = { targetMenu = false; item = item.copy(link_id = 0) },
                            )
                            targets.forEach { target ->
                                DropdownMenuItem(
                                    text = { Text(target.title, maxLines = 1) },
                                    onClick = { targetMenu = false; item = item.copy(link_id = target.id) },
                                )
                            }
                        }
                    }
                }
                if (item.link_type == "custom") {
                    OutlinedTextField(
                        value = item.custom_url,
                        onValueChange = { item = item.copy(custom_url = it) },
                        label = { Text("自訂網址（https://...）") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Speed is limited to 0..10 by the valid lambda. At 10 the plus button does
                // nothing, and at 0 the minus button does nothing.
                TickerSpeedBar("燈號速度：較慢 ${item.speed} 較快", item.speed, { it in 0..10 }) {
                    item = item.copy(speed = it)
                }
                // Emptying the field restores the old number, because an empty string does not
                // parse, so the field can never be left blank.
                OutlinedTextField(
                    value = item.order.toString(),
                    // Non-numeric input keeps the current order
                    onValueChange = { item = item.copy(order = it.toIntOrNull() ?: item.order) },
                    label = { Text("顯示順序") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // The picker opens at the stored start time when it parses, otherwise at the
                // current time. The label shows the raw stored string.
                OutlinedButton(
                    onClick = { pickTickerDateTime(context, item.start_at) { item = item.copy(start_at = it) } },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(12.dp),
                ) {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                        Text("開始時間", fontSize = 11.sp, color = TickerMuted)
                        Text(item.start_at.ifBlank { "尚未選擇" }, fontWeight = FontWeight.SemiBold)
                    }
                }
                        OutlinedButton(
                            onClick = { pickTickerDateTime(context, item.end_at) { item = item.copy(end_at = it) } },
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(12.dp),
                        ) {
                            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                                Text("結束時間", fontSize = 11.sp, color = TickerMuted)
                                Text(item.end_at.ifBlank { "尚未選擇" }, fontWeight = FontWeight.SemiBold)
                            }
                        }
                        // Shows the message from a failed save. It is cleared each time a new save
                        // starts.
                        if (error.isNotBlank()) Text(error, color = TickerRed, fontSize = 12.sp)
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    if (saving || item.text.isBlank()) return@Button
                    saving = true
                    error = ""
                    scope.launch {
                        // The constructor arguments are positional, so their order must match
                        // HomeTickerSaveBody's parameters. enabled, pinned, web and app have no
                        // controls in this dialog and are sent as initial had them.
                        try {
                            vm.repo.api.saveHomeTicker(
                                HomeTickerSaveBody(
                                    item.id, item.text, item.enabled, item.pinned, item.start_at, item.end_at, item.web, item.app,
                                    item.link_type, item.link_id, item.custom_url, item.order, item.speed,
                                )
                            )
                            // Called only when saveHomeTicker returns without throwing. The
                            // finally block then resets saving whether or not the call succeeded.
                            onSaved()
                        } catch (exception: Exception) {
                            error = exception.message ?: "儲存失敗"
                        } finally {
                            saving = false
                        }
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = TickerRed),
                enabled = !saving && item.text.isNotBlank(),
            ) { Text(if (saving) "儲存中…" else "儲存並套用") }
        },
        dismissButton = { TextButton(onDismiss) { Text("取消") } },
    )
}

/** A value stepped down and up by one between the slow and fast ends; a step that [valid] refuses is not taken. */
@Composable
private fun TickerSpeedBar(label: String, value: Int, valid: (Int) -> Boolean, onChange: (Int) -> Unit) {
    // The label is passed in already formatted, so it is up to the caller to show the current
    // value.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { if (valid(value - 1)) onChange(value - 1) }) { Text("－", color = TickerRed) }
        Text(label, Modifier.weight(1f), fontSize = 13.sp)
        TextButton(onClick = { if (valid(value + 1)) onChange(value + 1) }) { Text("＋", color = TickerRed) }
    }
}

/**
 * Opens a date picker and then a time picker. onPicked runs only when both are confirmed, so
 * cancelling the time picker leaves the value unchanged.
 */
private fun pickTickerDateTime(context: Context, current: String, onPicked: (String) -> Unit) {
    // Accepts either a space or a T between date and time. take(16) keeps yyyy-MM-ddTHH:mm and
    // drops any seconds, and the T becomes a space to match dtFmt. A blank or unparsable value
    // falls back to now.
    val start = runCatching { LocalDateTime.parse(current.take(16).replace('T', ' '), dtFmt) }
        .getOrDefault(LocalDateTime.now())
    // The platform date picker counts months from 0, so monthValue - 1 is passed in and month + 1
    // is written out. Picking the third month gives month 2, which is stored as 03. The time
    // picker uses a 24-hour clock.
    DatePickerDialog(context, { _, year, month, day ->
        TimePickerDialog(context, { _, hour, minute ->
            onPicked("%04d-%02d-%02d %02d:%02d".format(year, month + 1, day, hour, minute))
        }, start.hour, start.minute, true).show()
    }, start.year, start.monthValue - 1, start.dayOfMonth).show()
}
