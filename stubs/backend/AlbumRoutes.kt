// Part of the stand-in for the temple's WordPress backend (albums, their categories, photos and YouTube links), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

/** The stored categories in tree order (parents first, then by order and name), with depth and path computed. */
fun albumCategories(store: Store): List<JsonObject> {
    val all = store.list("album_categories").objects()
    val out = mutableListOf<JsonObject>()
    fun walk(parent: Long, depth: Int, path: String) {
        all.filter { it.long("parent") == parent }.sortedWith(compareBy({ it.long("order") }, { it.str("name") })).forEach { c ->
            val p = if (path.isEmpty()) c.str("name") else "$path / ${c.str("name")}"
            out += c.deepCopy().apply { addProperty("depth", depth); addProperty("path", p) }
            walk(c.long("id"), depth + 1, p)
        }
    }
    walk(0, 0, "")
    return out
}

private fun albums(store: Store): JsonArray = store.items("albums") ?: JsonArray().also { store.content().add("albums", it) }

private fun album(call: Call): JsonObject =
    albums(call.store).objects().firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
        ?: throw ApiError(404, "rest_post_invalid_id", "找不到相簿")

private fun storedCategory(store: Store, id: Long): JsonObject? = store.list("album_categories").objects().firstOrNull { it.long("id") == id }

/** Puts the category's current copy in each album (or none, when it is gone), as the collection answers them. */
private fun syncAlbumCategories(store: Store) {
    val current = albumCategories(store).associateBy { it.long("id") }
    for (a in albums(store).objects()) {
        val id = a.getAsJsonObject("category")?.long("id") ?: continue
        current[id]?.let { a.add("category", it) } ?: a.remove("category")
    }
}

/** Name, parent and order from the body; the parent must exist and may not be the category itself or one below it. */
private fun saveCategory(call: Call, c: JsonObject) {
    val body = call.body()
    val name = body.str("name").trim().ifBlank { throw ApiError(400, "invalid_name", "請輸入分類名稱") }
    val parent = body.long("parent")
    var p = parent
    while (p != 0L) {
        if (p == c.long("id")) throw ApiError(400, "invalid_parent", "上層分類不可為自己或其子分類")
        p = storedCategory(call.store, p)?.long("parent") ?: throw ApiError(400, "invalid_parent", "找不到上層分類")
    }
    c.addProperty("name", name)
    c.addProperty("parent", parent)
    c.addProperty("order", if (body.has("order")) body.long("order") else 10)
}

private fun newCategory(store: Store, name: String): Long =
    store.nextId().also { id -> store.list("album_categories").add(JsonObject().apply {
        addProperty("id", id); addProperty("name", name); addProperty("parent", 0); addProperty("order", 10)
    }) }

/** Title, description, category and date from an album body (AlbumCreateBody / AlbumUpdateBody). */
private fun saveAlbum(call: Call, a: JsonObject) {
    val body = call.body()
    val title = body.str("title").trim().ifBlank { throw ApiError(400, "invalid_title", "請輸入相簿名稱") }
    val newName = body.str("newCategoryName").trim()
    val categoryId = if (newName.isNotEmpty()) newCategory(call.store, newName) else body.long("categoryId")
    val category = albumCategories(call.store).firstOrNull { it.long("id") == categoryId }
    if (categoryId != 0L && category == null) throw ApiError(400, "invalid_category", "找不到分類")
    val (y, m, d) = listOf("year", "month", "day").map { body.long(it).toInt() }
    val day = if (y > 0 && m > 0 && d > 0) LocalDate.of(y, m, d) else LocalDate.now()
    a.addProperty("title", title)
    a.addProperty("content", body.str("description").trim())
    a.addProperty("excerpt", body.str("description").trim())
    a.addProperty("status", body.str("status").ifBlank { "publish" })
    a.addProperty("date", "${day}T09:00:00")
    a.addProperty("album_date", day.toString())
    a.addProperty("album_year", day.year)
    a.addProperty("album_month", day.monthValue)
    a.addProperty("album_day", day.dayOfMonth)
    if (category == null) a.remove("category") else a.add("category", category)
}

/** The album's item count and cover (its first photo) after its items changed. */
private fun syncItems(a: JsonObject) {
    val items = a.getAsJsonArray("items")
    a.addProperty("item_count", items.size())
    val cover = items.objects().firstOrNull { it.str("type") == "photo" }?.str("url")
    if (cover == null) a.remove("image") else a.addProperty("image", cover)
}

fun albumRoutes(r: Routes) {
    r.get("wp-json/wjx52/v1/album-categories") { call -> mapOf("items" to albumCategories(call.store)) }

    r.post("wp-json/xuanmu-app/v1/album-categories") { call ->
        call.requireCap("manage_albums")
        val c = JsonObject().apply { addProperty("id", call.store.nextId()) }
        saveCategory(call, c)
        call.store.list("album_categories").add(c)
        mapOf("success" to true, "id" to c.long("id"), "name" to c.str("name"), "message" to "分類已新增")
    }

    r.post("wp-json/xuanmu-app/v1/album-categories/{id}") { call ->
        call.requireCap("manage_albums")
        val c = storedCategory(call.store, call.param("id").toLongOrNull() ?: 0) ?: throw ApiError(404, "invalid_category", "找不到分類")
        saveCategory(call, c)
        syncAlbumCategories(call.store)
        mapOf("success" to true, "id" to c.long("id"), "name" to c.str("name"), "message" to "分類已更新")
    }

    // Its children move up to its parent; its albums are left without a category.
    r.delete("wp-json/xuanmu-app/v1/album-categories/{id}") { call ->
        call.requireCap("manage_albums")
        val c = storedCategory(call.store, call.param("id").toLongOrNull() ?: 0) ?: throw ApiError(404, "invalid_category", "找不到分類")
        val list = call.store.list("album_categories")
        list.remove(c)
        list.objects().filter { it.long("parent") == c.long("id") }.forEach { it.addProperty("parent", c.long("parent")) }
        syncAlbumCategories(call.store)
        mapOf("success" to true, "id" to c.long("id"), "name" to c.str("name"), "message" to "分類已刪除")
    }

    r.get("wp-json/wjx52/v1/albums/{id}") { call -> contentOut("albums", album(call)) }

    r.post("wp-json/xuanmu-app/v1/albums") { call ->
        call.requireCap("manage_albums")
        val a = JsonObject().apply { addProperty("id", call.store.nextId()); add("items", JsonArray()); addProperty("item_count", 0) }
        saveAlbum(call, a)
        albums(call.store).add(a)
        mapOf("success" to true, "id" to a.long("id"), "title" to a.str("title"), "message" to "相簿已建立")
    }

    r.post("wp-json/xuanmu-app/v1/albums/{id}") { call ->
        call.requireCap("manage_albums")
        val a = album(call)
        saveAlbum(call, a)
        mapOf("success" to true, "id" to a.long("id"), "title" to a.str("title"), "message" to "相簿已更新")
    }

    r.delete("wp-json/xuanmu-app/v1/albums/{id}") { call ->
        call.requireCap("manage_albums")
        val a = album(call)
        albums(call.store).remove(a)
        mapOf("success" to true, "id" to a.long("id"), "message" to "相簿已刪除")
    }

    r.post("wp-json/wjx52/v1/albums/{id}/youtube") { call ->
        call.requireCap("manage_albums")
        val a = album(call)
        val url = call.body().str("youtube").trim().ifBlank { throw ApiError(400, "invalid_youtube", "請輸入 YouTube 連結") }
        a.getAsJsonArray("items").add(JsonObject().apply {
            addProperty("key", "yt${call.store.nextId()}"); addProperty("type", "youtube"); addProperty("url", url); addProperty("youtube", url)
        })
        syncItems(a)
        mapOf("success" to true, "message" to "影片已加入")
    }

    // A multipart upload with a "file" part; the photo's url is a stand-in image named after the album and attachment.
    r.post("wp-json/wjx52/v1/albums/{id}/photo") { call ->
        call.requireCap("manage_albums")
        val a = album(call)
        val part = call.request.body.clone().readUtf8()
        if (!part.contains("name=\"file\"; filename=")) throw ApiError(400, "no_file", "沒有收到照片")
        val attachment = call.store.nextId()
        val url = "{base}/media/album-${a.long("id")}-$attachment.png"
        a.getAsJsonArray("items").add(JsonObject().apply {
            addProperty("key", "p$attachment"); addProperty("type", "photo"); addProperty("attachment_id", attachment)
            addProperty("url", url); addProperty("thumb", url)
        })
        syncItems(a)
        mapOf("success" to true, "attachment_id" to attachment, "url" to url, "message" to "照片已上傳")
    }

    r.delete("wp-json/xuanmu-app/v1/albums/{id}/items/{key}") { call ->
        call.requireCap("manage_albums")
        val a = album(call)
        val item = a.getAsJsonArray("items").objects().firstOrNull { it.str("key") == call.param("key") }
            ?: throw ApiError(404, "invalid_item", "找不到項目")
        a.getAsJsonArray("items").remove(item)
        syncItems(a)
        mapOf("success" to true, "id" to item.long("attachment_id"), "message" to "已刪除")
    }
}
