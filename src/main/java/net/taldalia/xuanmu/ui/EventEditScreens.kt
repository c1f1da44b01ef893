package net.taldalia.xuanmu.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.time.LocalDate
import java.time.LocalTime
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.EventMeta
import retrofit2.HttpException

/** The event categories (key, icon, label); the fourth, temple, is the default and stands for an unknown key. */
internal val eventCategories = listOf(
    Triple("birthday", "🎉", "神明聖壽"),
    Triple("ritual", "🪔", "法會"),
    Triple("charity", "🤝", "公益活動"),
    Triple("temple", "🏯", "宮務活動"),
)

/** A refused staff action in words, else the site's message. */
fun friendlyAdminError(error: Throwable, action: String): String =
    if ((error as? HttpException)?.code() in setOf(401, 403)) "目前帳號沒有${action}活動的權限" else "${action}失敗：${regError(error)}"

/**
 * Plain accessors for the form's text states. Reading or writing one touches only its
 * MutableState.
 */
internal fun readStartDate(state: MutableState<String>) = state.value
internal fun writeStartDate(state: MutableState<String>, value: String) { state.value = value }
internal fun readStartTime(state: MutableState<String>) = state.value
internal fun writeStartTime(state: MutableState<String>, value: String) { state.value = value }
internal fun readEndDate(state: MutableState<String>) = state.value
internal fun writeEndDate(state: MutableState<String>, value: String) { state.value = value }
internal fun readEndTime(state: MutableState<String>) = state.value
internal fun writeEndTime(state: MutableState<String>, value: String) { state.value = value }
internal fun readContent(state: MutableState<String>) = state.value
internal fun writeContent(state: MutableState<String>, value: String) { state.value = value }

/** A date typed as yyyy-MM-dd or picked from the calendar that 📅 opens. */
@Composable
fun RefDatePickerField(label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier, isEndDate: Boolean = false) {
    val context = LocalContext.current
    OutlinedTextField(value, onValueChange, modifier, label = { Text(label) }, singleLine = true, trailingIcon = {
        TextButton({
            // A blank or unparsable value opens the calendar on today.
            val d = runCatching { LocalDate.parse(value) }.getOrElse { LocalDate.now() }
            // The dialog counts months from 0, so March arrives as m = 2 and becomes
            // LocalDate.of(y, 3, day). toString gives yyyy-MM-dd.
            DatePickerDialog(context, { _, y, m, day -> onValueChange(LocalDate.of(y, m + 1, day).toString()) }, d.year, d.monthValue - 1, d.dayOfMonth).show()
        }) { Text("📅") }
    })
}

/** A time typed as HH:mm or picked from the clock that 🕘 opens. */
@Composable
fun RefTimePickerField(label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier, isEndTime: Boolean = false) {
    val context = LocalContext.current
    OutlinedTextField(value, onValueChange, modifier, label = { Text(label) }, singleLine = true, trailingIcon = {
        TextButton({
            // A blank or unparsable value opens the clock at 09:00.
            val t = runCatching { LocalTime.parse(value) }.getOrElse { LocalTime.of(9, 0) }
            // This is a 24-hour clock. LocalTime.toString drops zero seconds, so 9:05 becomes
            // "09:05".
            TimePickerDialog(context, { _, h, m -> onValueChange(LocalTime.of(h, m).toString()) }, t.hour, t.minute, true).show()
        }) { Text("🕘") }
    })
}

@Composable
fun RowScope.categoryButtonContent(selected: Triple<String, String, String>) {
    Text("${selected.second} ${selected.third}", Modifier.weight(1f), color = RefText)
    Text("▾", color = RefMuted)
}

@Composable
fun ColumnScope.categoryMenuContent(eventCategories: List<Triple<String, String, String>>, category: MutableState<String>, categoryMenu: MutableState<Boolean>) {
    // Picking a category stores its key and closes the menu.
    eventCategories.forEach { (key, icon, label) ->
        DropdownMenuItem(text = { Text("$icon $label") }, onClick = { category.value = key; categoryMenu.value = false })
    }
}

@Composable
fun RowScope.albumButtonContent(albumTitle: String) {
    Text("🖼️ $albumTitle", Modifier.weight(1f), color = RefText)
    Text("▾", color = RefMuted)
}

/**
 * The leading title-only entry stands for no album. Picking it sets albumId to that ContentItem's
 * id.
 */
@Composable
fun ColumnScope.albumMenuContent(albumId: MutableLongState, albumMenu: MutableState<Boolean>, albums: MutableState<List<ContentItem>>) {
    (listOf(ContentItem(title = "尚未綁定活動花絮")) + albums.value).forEach { album ->
        DropdownMenuItem(text = { Text(album.title) }, onClick = { albumId.longValue = album.id; albumMenu.value = false })
    }
}

/** A new event ("activityCreate"): the form, cover and publishing settings, saved by SaveEventHandler. */
@Composable
fun ActivityCreateScreen(nav: NavHostController, vm: MainViewModel) {
    val me by vm.me.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    // Starts at "temple", the default category of eventCategories.
    val category = remember { mutableStateOf("temple") }
    val categoryMenu = remember { mutableStateOf(false) }
    val lunarLabel = remember { mutableStateOf("") }
    val startDate = remember { mutableStateOf("") }
    val startTime = remember { mutableStateOf("") }
    val endDate = remember { mutableStateOf("") }
    val endTime = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val albums = remember { mutableStateOf<List<ContentItem>>(emptyList()) }
    val albumId = remember { mutableLongStateOf(0L) }
    val albumMenu = remember { mutableStateOf(false) }
    val content = remember { mutableStateOf("") }
    val coverUri = remember { mutableStateOf<Uri?>(null) }
    val youtube = remember { mutableStateOf("") }
    val featuredHome = remember { mutableStateOf(false) }
    val pinned = remember { mutableStateOf(false) }
    val publishNow = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    // A cancelled picker returns null and keeps the previously chosen cover.
    val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) coverUri.value = uri }
    // If the album list fails to load it stays empty, and the menu offers only the no-album entry.
    LaunchedEffect(Unit) { runCatching { vm.repo.api.collection("albums") }.onSuccess { albums.value = it.items } }
    // Without a signed-in user both permissions are false.
    val canPublish = me?.canPublishEvents == true
    val canMedia = me?.canUploadEventMedia == true
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item {
            RefActivityCreateScreenContent(
                title, eventCategories, category, categoryMenu, lunarLabel, startDate, startTime, endDate, endTime, location, albums, albumId, albumMenu, content,
            )()
        }
        item { RefActivityCreateContent(canMedia, canPublish, coverPicker, coverUri, youtube, featuredHome, pinned, publishNow)() }
        item {
            Column {
            if (message.value.isNotBlank()) Text(message.value, Modifier.padding(horizontal = 14.dp), color = RefRed, fontSize = 13.sp)
            // The button is disabled while saving is true, so one tap cannot start a second save.
            Button(
                SaveEventHandler(
                    scope, title, message, startDate, saving, vm, canPublish, canMedia, content, startTime, endDate, endTime, location,
                    youtube, featuredHome, pinned, category, lunarLabel, albumId, publishNow, coverUri, context, nav,
                ),
                Modifier.fillMaxWidth().padding(14.dp), enabled = !saving.value, colors = ButtonDefaults.buttonColors(RefRed),
                content = { SaveButtonLabel(canPublish, saving, publishNow)(this) },
            )
            }
        }
    }
}

/** An event's edit page ("eventEdit/{id}"): its fields, a new cover, save, and delete after a confirmation. */
@Composable
fun EventEditScreen(nav: NavHostController, vm: MainViewModel) {
    // The id is read once. A missing argument gives 0, since Bundle.getInt returns 0 for an absent
    // key.
    val id = remember { nav.currentBackStackEntry?.arguments?.getInt("id")?.toLong() ?: 0L }
    val me by vm.me.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val row = remember { mutableStateOf<ContentItem?>(null) }
    val title = remember { mutableStateOf("") }
    val content = remember { mutableStateOf("") }
    val startDate = remember { mutableStateOf("") }
    val startTime = remember { mutableStateOf("") }
    val endDate = remember { mutableStateOf("") }
    val endTime = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val youtube = remember { mutableStateOf("") }
    val featured = remember { mutableStateOf(false) }
    val pinned = remember { mutableStateOf(false) }
    val category = remember { mutableStateOf("temple") }
    val lunar = remember { mutableStateOf("") }
    val albumId = remember { mutableLongStateOf(0L) }
    val status = remember { mutableStateOf("publish") }
    val cover = remember { mutableStateOf<Uri?>(null) }
    val msg = remember { mutableStateOf("") }
    val confirmDelete = remember { mutableStateOf(false) }
    val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) cover.value = uri }
    // Keyed on id, so the form reloads only when the route's id changes. A failure leaves row null
    // and shows the permission-aware message.
    LaunchedEffect(id) {
        runCatching { vm.repo.api.content("events", id) }.onSuccess { item ->
            val e = item.event ?: EventMeta()
            title.value = item.title; content.value = editableText(item.content); status.value = item.status
            startDate.value = e.start_date; startTime.value = e.start_time; endDate.value = e.end_date; endTime.value = e.end_time
            location.value = e.location; youtube.value = e.youtube; featured.value = e.featured_home; pinned.value = e.pinned
            category.value = e.category; lunar.value = e.lunar_label; albumId.longValue = e.album_id
            // row is set last, so the form appears only after every field holds the loaded values.
            row.value = item
        }.onFailure { msg.value = friendlyAdminError(it, "讀取") }
    }
    // Until the item loads, a spinner shows, or the error once msg is set. The return skips the
    // form.
    if (row.value == null) {
        if (msg.value.isBlank()) LoadingBox() else Text("⚠️ ${msg.value}", Modifier.padding(14.dp), color = RefRed)
        return
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth().padding(top = 10.dp), label = { Text("活動名稱＊") }, singleLine = true) }
        item { StartDateField(this, startDate) }
        item { StartTimeField(this, startTime) }
        item { EndDateField(this, endDate) }
        item { EndTimeField(this, endTime) }
        item { LocationFieldItem(location) }
        item { LunarFieldItem(lunar) }
        item { YoutubeFieldItem(youtube) }
        item { ContentField(this, content) }
        // The cover button appears only for users who may upload event media.
        if (me?.canUploadEventMedia == true) item {
            OutlinedButton({ coverPicker.launch("image/*") }, Modifier.fillMaxWidth()) { Text(if (cover.value == null) "更換活動封面" else "重新選擇活動封面") }
        }
        item {
            Column {
            if (msg.value.isNotBlank()) Text(msg.value, color = RefRed, fontSize = 13.sp)
            Button(
                RefEventEditSaveLauncher(
                    scope, row, title, content, startDate, startTime, endDate, endTime, location, youtube, featured, pinned, category, lunar,
                    albumId, status, context, id, vm, nav, cover, msg,
                ),
                Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(RefRed),
            ) { Text("儲存變更") }
            }
        }
        // This only opens the confirmation. Deleting happens in the dialog's confirm button.
        item { OutlinedButton({ confirmDelete.value = true }, Modifier.fillMaxWidth().padding(bottom = 20.dp)) { Text("刪除活動", color = RefRed) } }
    }
    if (confirmDelete.value) AlertDialog(
        onDismissRequest = DismissConfirmAction(confirmDelete),
        confirmButton = { TextButton(ConfirmDeleteAction(scope, confirmDelete, vm, id, nav, context, msg)) { Text("確定刪除", color = RefRed) } },
        dismissButton = { TextButton(CancelConfirmAction(confirmDelete)) { Text("取消") } },
        title = { Text("刪除活動") },
        text = { Text("確定要刪除「${title.value}」嗎？刪除後無法復原。") },
    )
}
