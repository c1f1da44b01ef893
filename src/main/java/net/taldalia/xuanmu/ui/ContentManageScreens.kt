/*
 * Content management for the resources listed in `resourceCaps`: a list of every item, including
 * drafts, and an editor for creating, editing, publishing and deleting one item. Each action is
 * gated by a capability from that map, checked against the current user's capabilities. The list
 * reloads when its resource or `vm.contentRefreshVersion` changes. The editor turns a stored HTML
 * body into editable lines with `editableText` and back with `editableBody`. It uploads body
 * images as soon as they are picked, and uploads the cover only after the item itself is saved. A
 * successful save or delete notifies the view model and pops back.
 */
package net.taldalia.xuanmu.ui

import android.net.Uri
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.ContentSaveBody
import net.taldalia.xuanmu.data.Me

/** The capabilities that create, edit, publish and delete each managed resource. */
internal val resourceCaps = mapOf(
    "news" to ResourceCaps("manage_content", "manage_content", "manage_content", "manage_content"),
    "annual-notices" to ResourceCaps("manage_content", "manage_content", "manage_content", "manage_content"),
    "services" to ResourceCaps("manage_content", "manage_content", "manage_content", "manage_content"),
    "products" to ResourceCaps("manage_content", "manage_content", "manage_content", "manage_content"),
    "advice" to ResourceCaps("create_advice", "create_advice", "publish_advice", "publish_advice"),
)

/**
 * A null user has no capability; names must match exactly.
 */
internal fun Me?.has(cap: String): Boolean = this != null && cap in capabilities

/**
 * Android's `TextUtils.htmlEncode` escapes `<`, `>`, `&` and quotes.
 */
fun String.htmlEscape(): String = TextUtils.htmlEncode(this)

/**
 * Case-insensitive, with `.` matching newlines: an `<img` tag with any attributes up to its first
 * `>`.
 */
private val bodyImage = Regex("(?is)<img\\b[^>]*>")

/** A body's HTML as the editor's text: one line per paragraph, each image tag on a line of its own. */
fun editableText(html: String): String =
    html.replace(bodyImage) { "</p>${it.value}</p>" }
        .split(Regex("(?i)</p>|<br\\s*/?>"))
        .map { if (bodyImage.matches(it.trim())) it.trim() else plain(it) }
        .filter { it.isNotBlank() }
        .joinToString("\n")

/** The editor's [text] as HTML; text left as [original] showed it keeps the original body. */
fun editableBody(text: String, original: String): String {
    // An unedited body is returned verbatim, so markup the line form does not carry is kept when
    // only other fields change.
    if (text.trim() == editableText(original)) return original
    // Lines are joined with no separator. A line that is only an image tag goes through the image
    // rewrite; every other trimmed line becomes a paragraph.
    return text.trim().lines().joinToString("") { line ->
        if (bodyImage.matches(line.trim())) bodyImage.replace(line.trim(), EditableBodyImageSource())
        else EditableBodyParagraph()(line.trim()).toString()
    }
}

@Composable
private fun NoManageRight() =
    Text("目前帳號沒有管理此內容的權限。", Modifier.fillMaxWidth().background(XuanmuCream).padding(18.dp), color = RefMuted)

/** Every item of a resource, drafts too ("manage/{res}"): a new one, or one to edit. */
@Composable
fun ManageScreen(nav: NavHostController, vm: MainViewModel) {
    // Read once from the route; a missing argument gives "", which has no caps entry and so shows
    // the no-rights text.
    val res = remember { nav.currentBackStackEntry?.arguments?.getString("res").orEmpty() }
    val me by vm.me.collectAsState()
    val version by vm.contentRefreshVersion.collectAsState()
    val caps = resourceCaps[res]
    var rows by remember { mutableStateOf<List<ContentItem>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on `res` and the view model's refresh counter, so a save or delete elsewhere can
    // trigger a reload.
    LaunchedEffect(res, version) {
        loading = true
        runCatching { vm.repo.api.manageContent(res) }
            .onSuccess { rows = it.items; error = null }
            .onFailure { e -> error = e.message ?: "讀取失敗" }
        loading = false
    }
    // Listing requires the edit capability; the create button below needs create as well.
    if (caps == null || !me.has(caps.edit)) return NoManageRight()
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        error?.let { item { Text("⚠️ $it", Modifier.fillMaxWidth().padding(14.dp), color = RefRed) } }
        if (me.has(caps.create)) item {
            Button({ nav.navigate("contentEdit/$res/new") }, Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp), colors = ButtonDefaults.buttonColors(RefRed)) { Text("➕ 新增") }
        }
        items(rows, key = { it.id }) { row ->
            Card(
                Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp).clickable { nav.navigate("contentEdit/$res/${row.id}") },
                RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
            ) {
                Column(Modifier.padding(13.dp)) {
                    Text(row.title, color = RefText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    // Shows the first ten characters of the date. Status "publish" is shown as
                    // published, any other status as draft.
                    Text("${row.date.take(10)}　${if (row.status == "publish") "已發布" else "草稿"}", Modifier.padding(top = 4.dp), color = RefMuted, fontSize = 12.sp)
                }
            }
        }
        when {
            // Loading shows below any rows already loaded; the empty text appears only after a
            // load that ended without error.
            loading -> item { LoadingBox() }
            rows.isEmpty() && error == null -> item { Text("目前沒有資料", Modifier.fillMaxWidth().padding(28.dp), color = RefMuted) }
        }
    }
}

/** A new item ("contentEdit/{res}/new") or a stored one: title, excerpt, body with images, cover, status; delete. */
@Composable
fun ContentEditScreen(nav: NavHostController, vm: MainViewModel) {
    // Arguments are read once; `res` and `id` come from the route.
    val args = remember { nav.currentBackStackEntry?.arguments }
    val res = args?.getString("res").orEmpty()
    // "new" does not parse as a number, so it gives null, which means create mode throughout.
    val id = args?.getString("id")?.toLongOrNull()
    val me by vm.me.collectAsState()
    val caps = resourceCaps[res]
    val canPublish = caps != null && me.has(caps.publish)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var row by remember { mutableStateOf<ContentItem?>(null) }
    var title by remember { mutableStateOf("") }
    var excerpt by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    // New items default to publish, but the status is sent as publish only when the user may
    // publish.
    var publish by remember { mutableStateOf(true) }
    var cover by remember { mutableStateOf<Uri?>(null) }
    var cameraUri by remember { mutableStateOf<Uri?>(null) }
    var message by remember { mutableStateOf("") }
    var saving by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    LaunchedEffect(res, id) {
        // Only stored items are fetched; the body is converted to the line form for editing.
        if (id != null) runCatching { vm.repo.api.content(res, id) }
            .onSuccess { row = it; title = it.title; excerpt = it.excerpt; body = editableText(it.content); publish = it.status == "publish" }
            .onFailure { e -> message = e.message ?: "讀取失敗" }
    }
    // An image for the body goes up at once; its tag joins the text as a line of its own.
    fun addImage(uri: Uri?) {
        // A cancelled picker or camera delivers null and is ignored.
        if (uri == null) return
        message = "上傳圖片中…"
        scope.launch {
            runCatching { vm.repo.api.uploadManagedImage(uriMultipartPart(context, uri)) }
                .onSuccess { r ->
                    if (r.success) body = body.trimEnd() + "\n<img src=\"${r.url}\">"
                    // A rejected upload shows the server message, or a default when that is blank.
                    message = if (r.success) "" else r.message.ifBlank { "圖片上傳失敗" }
                }
                .onFailure { e -> message = e.message ?: "圖片上傳失敗" }
        }
    }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { addImage(it) }
    // The camera writes into `cameraUri`, which is set just before launch; a cancelled shot adds
    // nothing.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok -> if (ok) addImage(cameraUri) }
    // A cancelled picker keeps the previously chosen cover.
    val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { cover = it ?: cover }
    fun save() {
        // Title is the only field required before any request is made.
        if (title.isBlank()) {
            message = "請輸入標題"
            return
        }
        saving = true
        message = "儲存中…"
        scope.launch {
            // Fields the editor does not show keep the stored item's values.
            val old = row
            // For a new item, the values the editor does not show default to not pinned, year 0,
            // visible, order 0, and empty strings.
            val b = ContentSaveBody(
                title = title.trim(), content = editableBody(body, old?.content.orEmpty()), excerpt = excerpt.trim(),
                status = if (canPublish && publish) "publish" else "draft", pinned = old?.pinned ?: false,
                year = old?.annual_notice?.year ?: 0, icon = old?.service?.icon.orEmpty(), contact = old?.service?.contact.orEmpty(),
                visible = old?.service?.visible ?: old?.product?.visible ?: true, order = old?.service?.order ?: old?.product?.order ?: 0,
                price = old?.product?.price.orEmpty(), stockStatus = old?.product?.stock_status.orEmpty(),
            )
            runCatching {
                // With no id it creates; otherwise it updates the item from the route.
                val r = if (id == null) vm.repo.api.createContent(res, b) else vm.repo.api.updateContent(res, id, b)
                // `error` throws inside `runCatching`, so a rejected save or a missing id lands in
                // `onFailure` and no cover upload is tried.
                if (!r.success || r.id <= 0L) error(r.message.ifBlank { "儲存失敗" })
                // A failed cover upload leaves the saved item as it is.
                cover?.let { runCatching { vm.repo.api.uploadContentCover(res, r.id, uriMultipartPart(context, it)) } }
            }.onSuccess {
                // Runs after any cover upload has finished, whatever its outcome.
                vm.notifyContentChanged()
                nav.popBackStack()
            }.onFailure { e ->
                saving = false
                // `saving` is reset only on failure; on success the screen is popped.
                message = e.message ?: "儲存失敗"
            }
        }
    }
    // New items need the create capability, stored ones the edit capability.
    if (caps == null || !me.has(if (id == null) caps.create else caps.edit)) return NoManageRight()
    // The dialog only applies to stored items, since there is nothing to delete before the first
    // save.
    if (confirmDelete && id != null) AlertDialog(
        onDismissRequest = { confirmDelete = false },
        confirmButton = {
            TextButton({
                // Closes the dialog before the request; a failure then shows in the message line.
                confirmDelete = false
                scope.launch {
                    runCatching { vm.repo.api.deleteContent(res, id) }
                        .onSuccess { r -> if (r.success) { vm.notifyContentChanged(); nav.popBackStack() } else message = r.message.ifBlank { "刪除失敗" } }
                        .onFailure { e -> message = e.message ?: "刪除失敗" }
                }
            }) { Text("確定刪除", color = RefRed) }
        },
        dismissButton = { TextButton({ confirmDelete = false }) { Text("取消") } },
        text = { Text("確定要刪除「$title」嗎？") },
    )
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("標題") }, singleLine = true)
                OutlinedTextField(excerpt, { excerpt = it }, Modifier.fillMaxWidth(), label = { Text("摘要（可選）") }, minLines = 2)
                // One paragraph per line; image tags added by the buttons sit on lines of their
                // own.
                OutlinedTextField(body, { body = it }, Modifier.fillMaxWidth(), label = { Text("內文（每行一段）") }, minLines = 8)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton({ gallery.launch("image/*") }, Modifier.weight(1f)) { Text("🖼️ 相簿加圖", color = RefText) }
                    // Creates a fresh URI on each tap and stores it before launching, so the
                    // result callback knows where the photo went.
                    OutlinedButton({ createCameraImageUri(context).let { cameraUri = it; camera.launch(it) } }, Modifier.weight(1f)) { Text("📷 拍照加圖", color = RefText) }
                }
                OutlinedButton({ coverPicker.launch("image/*") }, Modifier.fillMaxWidth()) { Text(if (cover == null) "選擇封面圖" else "已選：$cover", color = RefText) }
                (cover ?: row?.image)?.let { AsyncImage(it, "封面", Modifier.fillMaxWidth().height(180.dp), contentScale = ContentScale.Fit) }
                // Without publish rights the switch is hidden and saves go out as drafts.
                if (canPublish) Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("立即發布", Modifier.weight(1f), color = RefText)
                    Switch(publish, { publish = it })
                }
                if (message.isNotBlank()) Text(message, color = RefRed)
                Button(::save, Modifier.fillMaxWidth(), enabled = !saving, colors = ButtonDefaults.buttonColors(RefRed)) { Text(if (saving) "儲存中…" else "儲存") }
                // Delete needs a stored item and the delete capability; `caps` is non-null here
                // because of the earlier check.
                if (id != null && me.has(caps.delete)) OutlinedButton({ confirmDelete = true }, Modifier.fillMaxWidth()) { Text("刪除", color = RefRed) }
            }
        }
    }
}
