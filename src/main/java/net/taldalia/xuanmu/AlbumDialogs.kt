package net.taldalia.xuanmu

// The album dialogs and their helpers, which belong with MainActivity.kt: kept in their own file because
// the lambdas of MainActivity.kt stand in ComposableSingletons$MainActivityKt.

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AlbumCategory
import net.taldalia.xuanmu.data.AlbumCategorySaveBody
import net.taldalia.xuanmu.data.AlbumCreateBody
import net.taldalia.xuanmu.data.AlbumMedia
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.ui.MainViewModel
import net.taldalia.xuanmu.ui.RefMuted
import net.taldalia.xuanmu.ui.RefRed
import net.taldalia.xuanmu.ui.RefText

internal fun titleValue(title: MutableState<String>): String = title.value

internal fun descriptionValue(description: MutableState<String>): String = description.value

internal fun categoryIdValue(categoryId: MutableLongState): Long = categoryId.longValue

internal fun newCategoryValue(newCategory: MutableState<String>): String = newCategory.value

internal fun setTitle(title: MutableState<String>, value: String) { title.value = value }

internal fun setDescription(description: MutableState<String>, value: String) { description.value = value }

internal fun setOrder(order: MutableState<String>, value: String) { order.value = value }

internal fun setDeleting(deleting: MutableState<AlbumCategory?>, value: AlbumCategory?) { deleting.value = value }

internal fun setMessage(message: MutableState<String>, value: String) { message.value = value }

/** A category as the menus show it: its path of parent names. */
internal fun albumCategoryLabel(category: AlbumCategory): String = category.path.ifBlank { category.name }

/** The parent menu's first entry: no parent (a top-level category). */
internal fun parentClick(parent: MutableLongState, expanded: MutableState<Boolean>) {
    parent.longValue = 0
    expanded.value = false
}

internal class AlbumCategoryItemClick(
    private val option: AlbumCategory,
    private val parent: MutableLongState,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        parent.longValue = option.id
        expanded.value = false
    }
}

/** Asks for the delete confirmation of one album item. */
internal class AlbumItemDeleteAction(
    private val media: AlbumMedia,
    private val deleteItem: MutableState<AlbumMedia?>,
) : () -> Unit {
    override fun invoke() {
        deleteItem.value = media
    }
}

@Composable
internal fun RowScope.AlbumItemDeleteLabel(media: AlbumMedia) {
    Text(if (media.type == "photo") "刪除照片" else "刪除影片", color = RefRed)
}

/**
 * The album form: title, description, category or a new category. With [album] it edits that album
 * (its values filled in, no new category).
 */
@Composable
internal fun AlbumCreateDialog(
    categories: List<AlbumCategory>,
    onDismiss: () -> Unit,
    onCreate: (AlbumCreateBody) -> Unit,
    album: ContentItem? = null,
) {
    val title = remember { mutableStateOf(album?.title.orEmpty()) }
    val description = remember { mutableStateOf(album?.excerpt.orEmpty()) }
    val categoryId = remember { mutableLongStateOf(album?.category?.id ?: 0L) }
    val newCategory = remember { mutableStateOf("") }
    val expanded = remember { mutableStateOf(false) }
    // Full-width dialog (not the platform default width): with that, a text field in the dialog keeps
    // re-measuring under Robolectric.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(Modifier.fillMaxWidth().padding(20.dp), RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White)) {
            LazyColumn(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { Text(if (album == null) "新增相簿" else "編輯相簿", color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
                item { AlbumTitleField(title)(this, currentComposer, 0) }
                item {
                    OutlinedTextField(description.value, AlbumDescriptionChanged(description), Modifier.fillMaxWidth(), label = { Text("相簿說明") })
                }
                item {
                    Box {
                        OutlinedButton(onClick = { expanded.value = true }, Modifier.fillMaxWidth()) {
                            Text(categories.firstOrNull { it.id == categoryId.longValue }?.let(::albumCategoryLabel) ?: "選擇分類")
                        }
                        DropdownMenu(expanded.value, onDismissRequest = { expanded.value = false }) {
                            categories.forEach { c ->
                                DropdownMenuItem(text = { Text(albumCategoryLabel(c)) }, onClick = { categoryId.longValue = c.id; expanded.value = false })
                            }
                        }
                    }
                }
                if (album == null) item {
                    OutlinedTextField(newCategory.value, { newCategory.value = it }, Modifier.fillMaxWidth(), label = { Text("或新增分類") })
                }
                item {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = onDismiss) { Text("取消") }
                        TextButton(onClick = AlbumCreateClick(onCreate, title, description, categoryId, newCategory)) {
                            Text(if (album == null) "建立" else "儲存")
                        }
                    }
                }
            }
        }
    }
}

/** Staff's category manager: the categories with edit and delete, and a form that adds or saves one (name, parent, order). */
@Composable
internal fun AlbumCategoryManagerDialog(
    vm: MainViewModel,
    categories: List<AlbumCategory>,
    onChanged: () -> Unit,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val editing = remember { mutableStateOf(AlbumCategory()) }
    val name = remember { mutableStateOf("") }
    val parent = remember { mutableLongStateOf(0L) }
    val order = remember { mutableStateOf("10") }
    val expanded = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf<AlbumCategory?>(null) }
    val message = remember { mutableStateOf("") }
    val edit = { c: AlbumCategory ->
        editing.value = c
        name.value = c.name
        parent.longValue = c.parent
        order.value = c.order.toString()
    }
    // Full-width dialog (not the platform default width): with that, a text field in the dialog keeps
    // re-measuring under Robolectric.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(Modifier.fillMaxWidth().padding(20.dp), RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White)) {
            Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                Text("管理相簿分類", color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                categories.forEach { c ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(albumCategoryLabel(c), Modifier.weight(1f), color = RefText)
                        TextButton(onClick = { edit(c) }) { Text("編輯") }
                        TextButton(onClick = { setDeleting(deleting, c) }) { Text("刪除", color = RefRed) }
                    }
                }
                Text(if (editing.value.id == 0L) "新增分類" else "編輯分類", Modifier.padding(top = 8.dp), color = RefMuted)
                OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("分類名稱") })
                Box {
                    OutlinedButton(onClick = { expanded.value = true }, Modifier.fillMaxWidth().padding(top = 8.dp)) {
                        Text("上層分類：" + (categories.firstOrNull { it.id == parent.longValue }?.let(::albumCategoryLabel) ?: "無"))
                    }
                    DropdownMenu(expanded.value, onDismissRequest = { expanded.value = false }) {
                        AlbumCategoryMenuContent(parent, expanded, categories, editing.value)(this, currentComposer, 0)
                    }
                }
                OutlinedTextField(order.value, AlbumCategoryOrderChanged(order), Modifier.fillMaxWidth(), label = { Text("排序") })
                if (message.value.isNotBlank()) Text(message.value, Modifier.padding(top = 8.dp), color = RefRed)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    if (editing.value.id != 0L) TextButton(onClick = { edit(AlbumCategory()) }) { Text("改為新增") }
                    TextButton(onClick = onDismiss) { Text("關閉") }
                    TextButton(onClick = {
                        val id = editing.value.id
                        val body = AlbumCategorySaveBody(name.value.trim(), parent.longValue, order.value.toIntOrNull() ?: 10)
                        scope.launch {
                            runCatching { if (id == 0L) vm.repo.api.createAlbumCategory(body) else vm.repo.api.updateAlbumCategory(id, body) }
                                .onSuccess { r ->
                                    setMessage(message, if (r.success) "分類已儲存" else r.message)
                                    if (r.success) {
                                        edit(AlbumCategory())
                                        onChanged()
                                    }
                                }
                                .onFailure { setMessage(message, "分類儲存失敗：${it.message}") }
                        }
                    }) { Text("儲存分類") }
                }
            }
        }
    }
    deleting.value?.let { c ->
        AlertDialog(
            onDismissRequest = CancelDeleteCategory(deleting),
            title = { Text("刪除分類") },
            text = { Text("確定刪除「${c.name}」？") },
            confirmButton = { TextButton(onClick = ConfirmDeleteCategory(scope, deleting, vm, c, onChanged, message)) { Text("刪除", color = RefRed) } },
            dismissButton = { TextButton(onClick = CancelDeleteCategory(deleting)) { Text("取消") } },
        )
    }
}
