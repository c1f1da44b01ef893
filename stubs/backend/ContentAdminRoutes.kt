// Part of the stand-in for the temple's WordPress backend (content management: manage lists, create, update, delete, cover and image upload), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime

/** The capability that edits a managed resource, and the one that publishes it; null for a resource that is not managed here. */
private fun editCap(resource: String): String? = when (resource) {
    "news", "annual-notices", "services", "products" -> "manage_content"
    "advice" -> "create_advice"
    else -> null
}

private fun publishCap(resource: String): String = if (resource == "advice") "publish_advice" else "manage_content"

/** The stored items of a managed resource, once the caller may edit it. */
private fun managed(call: Call): JsonArray {
    val resource = call.param("resource")
    call.requireCap(editCap(resource) ?: throw ApiError(404, "rest_no_route", "找不到符合網址和請求方式的路由。"))
    return call.store.items(resource) ?: JsonArray().also { call.store.content().add(resource, it) }
}

private fun managedItem(call: Call): JsonObject =
    managed(call).objects().firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
        ?: throw ApiError(404, "rest_post_invalid_id", "找不到內容")

/** Writes a ContentSaveBody into [item]: common fields, then the resource's own meta. */
private fun save(call: Call, item: JsonObject) {
    val resource = call.param("resource")
    val body = call.body()
    val title = body.str("title").trim()
    if (title.isBlank()) throw ApiError(400, "rest_missing_title", "請輸入標題")
    val status = if (body.str("status") == "publish") "publish" else "draft"
    if (status == "publish") call.requireCap(publishCap(resource))
    val pinned = body.bool("pinned")
    item.addProperty("title", title)
    item.addProperty("content", body.str("content"))
    item.addProperty("excerpt", body.str("excerpt"))
    item.addProperty("status", status)
    item.addProperty("pinned", pinned)
    fun meta(key: String) = item.getAsJsonObject(key) ?: JsonObject().also { item.add(key, it) }
    when (resource) {
        "annual-notices" -> meta("annual_notice").apply { addProperty("year", body.long("year")); addProperty("pinned", pinned) }
        "advice" -> meta("advice").addProperty("pinned", pinned)
        "services" -> meta("service").apply {
            addProperty("icon", body.str("icon")); addProperty("contact", body.str("contact"))
            addProperty("visible", body.bool("visible")); addProperty("order", body.long("order"))
        }
        "products" -> meta("product").apply {
            addProperty("price", body.str("price")); addProperty("stock_status", body.str("stockStatus"))
            addProperty("visible", body.bool("visible")); addProperty("order", body.long("order"))
        }
    }
}

private fun saved(item: JsonObject, message: String) =
    mapOf("success" to true, "id" to item.long("id"), "title" to item.str("title"), "status" to item.str("status"), "message" to message)

fun contentAdminRoutes(r: Routes) {
    r.get("wp-json/xuanmu-app/v1/manage/{resource}") { call ->
        val items = managed(call).objects().sortedWith(NEWEST_FIRST)
        mapOf("items" to JsonArray().apply { items.forEach { add(contentOut(call.param("resource"), it)) } }, "total" to items.size, "pages" to 1)
    }
    r.post("wp-json/xuanmu-app/v1/content/{resource}") { call ->
        val items = managed(call)
        val item = JsonObject().apply {
            addProperty("id", call.store.nextId())
            addProperty("date", LocalDateTime.now().withNano(0).toString())
        }
        save(call, item)
        items.add(item)
        saved(item, "內容已建立")
    }
    r.post("wp-json/xuanmu-app/v1/content/{resource}/{id}") { call ->
        val item = managedItem(call)
        save(call, item)
        saved(item, "內容已更新")
    }
    r.delete("wp-json/xuanmu-app/v1/content/{resource}/{id}") { call ->
        val item = managedItem(call)
        managed(call).remove(item)
        mapOf("success" to true, "id" to item.long("id"), "message" to "內容已刪除")
    }
    r.post("wp-json/xuanmu-app/v1/content/{resource}/{id}/cover") { call ->
        storeCover(call, call.param("resource"), editCap(call.param("resource")) ?: throw ApiError(404, "rest_no_route", "找不到符合網址和請求方式的路由。"))
    }
    // An image for an item's body: any user who edits some managed resource may upload one.
    r.post("wp-json/xuanmu-app/v1/media/image") { call ->
        val user = call.requireUser()
        if (call.store.caps(user).none { it == "manage_content" || it == "create_advice" }) throw ApiError(403, "rest_forbidden", "沒有權限")
        if (call.request.bodySize <= 0) throw ApiError(400, "rest_upload_no_data", "沒有上傳檔案")
        val attachment = call.store.nextId()
        // This stub keeps no file and only makes up a URL from the new id, whereas a WordPress
        // media upload stores the file as an attachment and returns a link to it.
        mapOf("success" to true, "attachment_id" to attachment, "url" to "{base}/media/image-$attachment.png", "message" to "圖片已上傳")
    }
}
