/*
 * Shows the palace page and the two staff screens that edit it, all reading vm.palace. The edit
 * screens keep drafts keyed on the stored palace. Each builds a PalaceSaveBody from the stored
 * palace with saveBody and replaces only the part it edits. palaceSaveItems sends that body with
 * api.savePalace and, on success, calls vm.refreshHome. The deity screen edits a local sorted
 * list; adding, editing and deleting change nothing on the server until the save button runs.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.DeityItem
import net.taldalia.xuanmu.data.DeitySaveItem
import net.taldalia.xuanmu.data.Palace
import net.taldalia.xuanmu.data.PalaceSaveBody

/** The palace page: intro, location, contact and visiting details, the mission (expands) and the deities. */
@Composable
fun PalaceScreen(nav: NavHostController, vm: MainViewModel) {
    val context = LocalContext.current
    // The State itself is kept, not its value, because PalaceCardItem, PalaceMissionItem and
    // PalaceDeityItems take the State.
    val palace = vm.palace.collectAsState()
    // Holds the key of the expanded section, or null when none is open; it is passed to the
    // mission item.
    val open = remember { mutableStateOf<String?>(null) }
    val p = palace.value
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item {
            Column(Modifier.padding(14.dp)) {
                FittedRemoteImage(p.intro_image, p.name, Modifier.fillMaxWidth().padding(bottom = 10.dp))
                // A blank intro title falls back to the palace name.
                Text(p.intro_title.ifBlank { p.name }, color = RefText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                if (p.intro_body.isNotBlank()) NativeRichContent(p.intro_body, Modifier.fillMaxWidth().padding(top = 6.dp))
            }
        }
        item { PalaceCardItem(palace, context)(this) }
        // Each detail card appears only when its field is non-blank.
        if (p.phone.isNotBlank()) item { PalaceTextCard("📞", "聯絡電話", p.phone) }
        if (p.transport.isNotBlank()) item { PalaceTextCard("🚌", "交通方式", p.transport) }
        if (p.parking.isNotBlank()) item { PalaceTextCard("🅿️", "停車資訊", p.parking) }
        if (p.notice.isNotBlank()) item { PalaceTextCard("📢", "參拜須知", p.notice) }
        if (p.mission.isNotBlank()) item { PalaceMissionItem(open, palace)(this) }
        if (p.deity_items.isNotEmpty()) item { PalaceDeityItems(palace) }
    }
}

@Composable
private fun PalaceTextCard(icon: String, title: String, body: String) {
    Surface(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp), RoundedCornerShape(12.dp), Color.White, border = BorderStroke(1.dp, RefLine)) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(icon, fontSize = 23.sp)
                Text(title, Modifier.padding(start = 10.dp), color = RefText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Text(body, Modifier.padding(top = 9.dp), color = RefMuted)
        }
    }
}

/** A section whose body shows while [open] equals its [key]; tapping the section calls [toggle]. */
@Composable
internal fun RefPalaceExpandable(icon: String, title: String, key: String, open: String?, toggle: () -> Unit, body: String) {
    Surface(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp), RoundedCornerShape(12.dp), Color.White, border = BorderStroke(1.dp, RefLine)) {
        Column(Modifier.clickable(onClick = toggle).padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(icon, fontSize = 23.sp)
                Text(title, Modifier.weight(1f).padding(start = 10.dp), color = RefText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The arrow reflects whether this section's key is the open one.
                Text(if (open == key) "▲" else "▼", color = RefMuted)
            }
            // Because open holds a single key, sections with different keys that share it show at
            // most one body at a time.
            if (open == key) Text(body, Modifier.padding(top = 9.dp), color = RefMuted)
        }
    }
}

/** The stored palace as a save body, deities included, so a save changes only what the caller replaces. */
internal fun Palace.saveBody() = PalaceSaveBody(
    name, address, map, phone, hours, parking, transport, notice, intro_title, intro_summary, intro_body, history, deities,
    mission, intro_image_id, deity_items.map { DeitySaveItem(it.name, it.honorific, it.location, it.description, it.category, it.photo_id, it.order) },
)

/** Staff edit the palace's details and save them; the palace page and the home intro follow. */
@Composable
fun PalaceManageScreen(nav: NavHostController, vm: MainViewModel) {
    val p by vm.palace.collectAsState()
    val scope = rememberCoroutineScope()
    // Every draft is keyed on p, so a new palace value, such as one arriving after a save,
    // replaces unsaved edits with the stored values.
    val introTitle = remember(p) { mutableStateOf(p.intro_title) }
    val address = remember(p) { mutableStateOf(p.address) }
    val hours = remember(p) { mutableStateOf(p.hours) }
    val map = remember(p) { mutableStateOf(p.map) }
    val phone = remember(p) { mutableStateOf(p.phone) }
    val parking = remember(p) { mutableStateOf(p.parking) }
    val transport = remember(p) { mutableStateOf(p.transport) }
    val notice = remember(p) { mutableStateOf(p.notice) }
    // Not keyed on p, so a save in progress stays marked busy even if the palace changes
    // meanwhile.
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 14.dp)) {
        item {
            OutlinedButton({ nav.navigate("deitiesManage") }, Modifier.fillMaxWidth().padding(top = 12.dp)) { Text("神尊管理") }
        }
        item { RefPalaceIntroTitleField(introTitle) }
        item { RefPalaceAddressField(address) }
        item { RefPalaceHoursField(hours) }
        item { RefPalaceMapField(map) }
        item { RefPalacePhoneField(phone) }
        item { RefPalaceParkingField(parking) }
        item { RefPalaceTransportField(transport) }
        item { RefPalaceNoticeField(notice) }
        // The body lambda is only evaluated when save is tapped, so it reads the drafts as they
        // are at that moment.
        palaceSaveItems(vm, scope, busy, message, "宮廟資料已儲存") {
            // Only these eight fields come from the form; all other fields, including the deities,
            // keep the stored palace's values.
            p.saveBody().copy(
                introTitle = introTitle.value, address = address.value, hours = hours.value, map = map.value,
                phone = phone.value, parking = parking.value, transport = transport.value, notice = notice.value,
            )
        }
    }
}

/** The save button under a palace form and its result line: [body] is saved as the palace, then the home reloads. */
private fun LazyListScope.palaceSaveItems(
    vm: MainViewModel, scope: CoroutineScope, busy: MutableState<Boolean>, message: MutableState<String>, done: String, body: () -> PalaceSaveBody,
) {
    item {
        Button(
            onClick = {
                busy.value = true
                scope.launch {
                    // Built inside the coroutine at tap time, so the latest draft values are used.
                    val save = body()
                    // On success the home reloads and the done text is shown; on failure the
                    // exception's message is shown, or a default if it has none.
                    message.value = runCatching { vm.repo.api.savePalace(save) }.fold({ vm.refreshHome(); done }, { it.message ?: "儲存失敗" })
                    // Reset after either outcome, so the button can be used again.
                    busy.value = false
                }
            },
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            enabled = !busy.value,
            colors = ButtonDefaults.buttonColors(containerColor = RefRed),
        ) { Text(if (busy.value) "儲存中…" else "儲存") }
    }
    // Shows the last save result until the next save replaces it.
    if (message.value.isNotBlank()) item { Text(message.value, color = RefRed) }
}

/** Staff add, edit, order and remove the deities, then save the list with the palace. */
@Composable
fun DeitiesManageScreen(vm: MainViewModel) {
    val p by vm.palace.collectAsState()
    val scope = rememberCoroutineScope()
    // Sorted by order for display; keyed on p, so local edits are dropped when a new palace
    // arrives.
    var rows by remember(p) { mutableStateOf(p.deity_items.sortedBy { it.order }) }
    // The deity in the editor and its index in rows (-1 for a new one).
    var editing by remember { mutableStateOf<Pair<Int, DeityItem>?>(null) }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    editing?.let { (index, deity) ->
        DeityEditorDialog(deity, { editing = null }) { edited ->
            rows = (if (index < 0) rows + edited else rows.mapIndexed { i, d -> if (i == index) edited else d }).sortedBy { it.order }
            editing = null
        }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 14.dp)) {
        item {
            // A new deity's order is 10 above the largest, so it sorts last; with orders up to 20
            // it gets 30, and with no deities it gets 10.
            OutlinedButton({ editing = -1 to DeityItem(order = (rows.maxOfOrNull { it.order } ?: 0) + 10) }, Modifier.fillMaxWidth().padding(top = 12.dp)) {
                Text("新增神尊")
            }
        }
        itemsIndexed(rows) { index, deity ->
            Surface(Modifier.fillMaxWidth().padding(vertical = 5.dp), RoundedCornerShape(12.dp), Color.White, border = BorderStroke(1.dp, RefLine)) {
                Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(deity.name, color = RefText, fontWeight = FontWeight.Bold)
                        // Shows the category label and the order number, the value the list is
                        // sorted by.
                        Text("${deity.category_label} · 排序 ${deity.order}", color = RefMuted, fontSize = 12.sp)
                    }
                    TextButton({ editing = index to deity }) { Text("編輯") }
                    // Removes only the row at this index and only locally; the deletion reaches
                    // the server with the next save.
                    TextButton({ rows = rows.filterIndexed { i, _ -> i != index } }) { Text("刪除", color = RefRed) }
                }
            }
        }
        // The stored palace with the edited list goes through saveBody, so the other palace fields
        // are sent with their stored values.
        palaceSaveItems(vm, scope, busy, message, "神尊資料已儲存") { p.copy(deity_items = rows).saveBody() }
    }
}

@Composable
private fun DeityEditorDialog(initial: DeityItem, onDismiss: () -> Unit, onConfirm: (DeityItem) -> Unit) {
    // Keyed on initial, so opening the editor for another deity starts from that deity's values.
    var d by remember(initial) { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (initial.name.isBlank()) "新增神尊" else "編輯神尊") },
        text = {
            Column {
                OutlinedTextField(d.name, { d = d.copy(name = it) }, Modifier.fillMaxWidth(), label = { Text("神尊名稱") }, singleLine = true)
                OutlinedTextField(d.honorific, { d = d.copy(honorific = it) }, Modifier.fillMaxWidth(), label = { Text("尊稱") }, singleLine = true)
                OutlinedTextField(d.location, { d = d.copy(location = it) }, Modifier.fillMaxWidth(), label = { Text("供奉位置") }, singleLine = true)
                OutlinedTextField(d.description, { d = d.copy(description = it) }, Modifier.fillMaxWidth(), label = { Text("介紹") }, minLines = 2)
                // Text that is not a number keeps the previous order, so typing "1a", or clearing
                // the field, leaves the old value.
                OutlinedTextField(d.order.toString(), { d = d.copy(order = it.toIntOrNull() ?: d.order) }, Modifier.fillMaxWidth(), label = { Text("排序") }, singleLine = true)
            }
        },
        confirmButton = { TextButton({ if (d.name.isNotBlank()) onConfirm(d) }) { Text("確定") } },
        dismissButton = { TextButton(onDismiss) { Text("取消") } },
    )
}
