package net.taldalia.xuanmu.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.AlbumCategoryManagerDialog
import net.taldalia.xuanmu.AlbumCreateDialog
import net.taldalia.xuanmu.AlbumDeleteConfirm
import net.taldalia.xuanmu.AlbumItemContent
import net.taldalia.xuanmu.data.AlbumCategory
import net.taldalia.xuanmu.data.AlbumMedia
import net.taldalia.xuanmu.data.AlbumUpdateBody
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.Me
import net.taldalia.xuanmu.updateAlbumFromScreen

private fun canManageAlbums(me: Me?): Boolean =
    me != null && ("administrator" in me.roles || "manage_albums" in me.capabilities)

/** The "albums" route: albums by category; staff also create albums and manage the categories. */
@Composable
fun AlbumsScreen(nav: NavHostController, vm: MainViewModel) {
    val me by vm.me.collectAsState()
    val version by vm.contentRefreshVersion.collectAsState()
    val scope = rememberCoroutineScope()
    var categories by remember { mutableStateOf<List<AlbumCategory>>(emptyList()) }
    var categoriesVersion by remember { mutableIntStateOf(0) }
    var albums by remember { mutableStateOf<List<ContentItem>?>(null) }
    var selected by remember { mutableLongStateOf(0L) }
    var message by remember { mutableStateOf("") }
    var creating by remember { mutableStateOf(false) }
    var managing by remember { mutableStateOf(false) }
    LaunchedEffect(categoriesVersion) {
        runCatching { vm.repo.api.albumCategories().items }.onSuccess { categories = it }
    }
    LaunchedEffect(selected, version) {
        runCatching { vm.repo.api.collection("albums", categoryId = selected.takeIf { it > 0 }).items }
            .onSuccess { albums = it; message = "" }
            .onFailure { albums = emptyList(); message = "相簿讀取失敗：${it.message}" }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (canManageAlbums(me)) item {
            Row(Modifier.padding(horizontal = 14.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { creating = true }) { Text("新增相簿") }
                OutlinedButton(onClick = { managing = true }) { Text("管理分類") }
            }
        }
        item {
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                FilterChip(selected == 0L, onClick = { selected = 0L }, label = { Text("全部") })
                categories.forEach { c -> FilterChip(selected == c.id, onClick = { selected = c.id }, label = { Text(c.name) }) }
            }
        }
        if (message.isNotBlank()) item { Text(message, Modifier.padding(14.dp), color = RefRed) }
        val rows = albums
        if (rows == null) item { LoadingBox() }
        else if (rows.isEmpty()) item { Text("目前沒有相簿", Modifier.padding(18.dp), color = RefMuted) }
        else items(rows, key = { it.id }) { row ->
            Card(
                Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp).clickable { nav.navigate("album/${row.id}") },
                RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
            ) {
                Box {
                    Column(Modifier.padding(13.dp)) {
                        FittedRemoteImage(row.image ?: row.items.firstOrNull()?.thumb, row.title)
                        Text(row.title, color = RefText, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        val meta = listOfNotNull(row.album_date ?: row.date.take(10), row.category?.name, "${row.item_count} 則")
                        Text(meta.joinToString("・"), Modifier.padding(top = 4.dp), color = RefMuted, fontSize = 12.sp)
                    }
                    FavoriteHeartButton(vm, albumFavorite(row), Modifier.align(Alignment.TopEnd))
                }
            }
        }
    }
    if (creating) AlbumCreateDialog(categories, onDismiss = { creating = false }, onCreate = { body ->
        scope.launch {
            runCatching { vm.repo.api.createAlbum(body) }
                .onSuccess { r ->
                    if (r.success) {
                        nav.navigate("album/${r.id}")
                        vm.notifyContentChanged()
                    } else message = r.message
                }
                .onFailure { message = "相簿建立失敗：${it.message}" }
        }
    })
    if (managing) AlbumCategoryManagerDialog(vm, categories, onChanged = { categoriesVersion++ }, onDismiss = { managing = false })
}

/** The "album/{id}" route: an album's photos and videos; staff add photos and YouTube links, delete items, edit and delete the album. */
@Composable
fun AlbumScreen(nav: NavHostController, vm: MainViewModel) {
    val albumId = remember { nav.currentBackStackEntry?.arguments?.getInt("id")?.toLong() ?: 0L }
    val me by vm.me.collectAsState()
    val canManage = canManageAlbums(me)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val reloadKey = remember { mutableIntStateOf(0) }
    val uploadMessage = remember { mutableStateOf("") }
    val deleteItem = remember { mutableStateOf<AlbumMedia?>(null) }
    val confirmAlbumDelete = remember { mutableStateOf(false) }
    var album by remember { mutableStateOf<ContentItem?>(null) }
    var categories by remember { mutableStateOf<List<AlbumCategory>?>(null) }
    var youtube by remember { mutableStateOf("") }
    LaunchedEffect(reloadKey.intValue) {
        runCatching { vm.repo.api.album(albumId) }
            .onSuccess { album = it }
            .onFailure { uploadMessage.value = "相簿讀取失敗：${it.message}" }
    }
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            uploadMessage.value = "照片上傳中…"
            runCatching { vm.repo.api.uploadAlbumPhoto(albumId, uriMultipartPart(context, uri)) }
                .onSuccess { r ->
                    uploadMessage.value = if (r.success) "照片已上傳" else r.message
                    if (r.success) reloadKey.intValue++
                }
                .onFailure { uploadMessage.value = "照片上傳失敗：${it.message}" }
        }
    }
    val a = album
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (a != null) item {
            Column(Modifier.padding(horizontal = 18.dp, vertical = 12.dp)) {
                Text(a.title, color = RefText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(listOfNotNull(a.album_date, a.category?.name).joinToString("・"), Modifier.padding(top = 4.dp), color = RefMuted, fontSize = 12.sp)
                val description = a.excerpt.ifBlank { plain(a.content) }
                if (description.isNotBlank()) Text(description, Modifier.padding(top = 6.dp), color = RefText, fontSize = 14.sp)
            }
        }
        if (a != null && canManage) item {
            Column(Modifier.padding(horizontal = 14.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { photoPicker.launch("image/*") }) { Text("上傳照片") }
                    OutlinedButton(onClick = { scope.launch { categories = runCatching { vm.repo.api.albumCategories().items }.getOrElse { emptyList() } } }) { Text("編輯") }
                    OutlinedButton(onClick = { confirmAlbumDelete.value = true }) { Text("刪除相簿", color = RefRed) }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(youtube, { youtube = it }, Modifier.weight(1f), label = { Text("YouTube 連結") }, singleLine = true)
                    TextButton(onClick = {
                        scope.launch {
                            runCatching { vm.repo.api.addAlbumYoutube(albumId, mapOf("youtube" to youtube.trim())) }
                                .onSuccess { r ->
                                    uploadMessage.value = if (r.success) "影片已加入" else r.message
                                    if (r.success) {
                                        youtube = ""
                                        reloadKey.intValue++
                                    }
                                }
                                .onFailure { uploadMessage.value = "影片加入失敗：${it.message}" }
                        }
                    }) { Text("加入影片") }
                }
            }
        }
        if (uploadMessage.value.isNotBlank()) item { Text(uploadMessage.value, Modifier.padding(horizontal = 18.dp, vertical = 6.dp), color = RefRed) }
        if (a == null) item { LoadingBox() }
        else if (a.items.isEmpty()) item { Text("相簿內還沒有照片或影片", Modifier.padding(18.dp), color = RefMuted) }
        else items(a.items, key = { it.key }) { media -> AlbumItemContent(media, canManage, canManage, deleteItem)(this) }
    }
    deleteItem.value?.let { media ->
        AlertDialog(
            onDismissRequest = { deleteItem.value = null },
            title = { Text("刪除項目") },
            text = { Text(if (media.type == "photo") "確定刪除這張照片？" else "確定刪除這部影片？") },
            confirmButton = {
                TextButton(onClick = {
                    deleteItem.value = null
                    scope.launch {
                        runCatching { vm.repo.api.deleteAlbumItem(albumId, media.key) }
                            .onSuccess { r ->
                                uploadMessage.value = if (r.success) "已刪除" else r.message
                                if (r.success) reloadKey.intValue++
                            }
                            .onFailure { uploadMessage.value = "刪除失敗：${it.message}" }
                    }
                }) { Text("刪除", color = RefRed) }
            },
            dismissButton = { TextButton(onClick = { deleteItem.value = null }) { Text("取消") } },
        )
    }
    if (confirmAlbumDelete.value && a != null) AlertDialog(
        onDismissRequest = { confirmAlbumDelete.value = false },
        title = { Text("刪除相簿") },
        text = { Text("確定刪除「${a.title}」與其中所有照片和影片？") },
        confirmButton = { TextButton(onClick = AlbumDeleteConfirm(scope, confirmAlbumDelete, vm, albumId, nav, uploadMessage)) { Text("刪除", color = RefRed) } },
        dismissButton = { TextButton(onClick = { confirmAlbumDelete.value = false }) { Text("取消") } },
    )
    val editCategories = categories
    if (editCategories != null && a != null) AlbumCreateDialog(editCategories, onDismiss = { categories = null }, album = a, onCreate = { body ->
        categories = null
        scope.launch {
            val update = AlbumUpdateBody(body.title, body.description, body.categoryId, a.album_year ?: 0, a.album_month ?: 0, a.album_day ?: 0, a.status)
            updateAlbumFromScreen(vm, albumId, update, uploadMessage, reloadKey)
        }
    })
}
