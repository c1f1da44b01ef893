// Part of the stand-in for the temple's WordPress backend (advice articles: create and cover upload), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonObject
import java.time.LocalDateTime

/** Stores an uploaded cover as the item's image: a media url named after the item and the upload's size. */
fun storeCover(call: Call, resource: String, cap: String): Map<String, Any> {
    call.requireCap(cap)
    val item = call.store.items(resource)?.objects()?.firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
        ?: throw ApiError(404, "rest_post_invalid_id", "找不到內容")
    val size = call.request.bodySize
    if (size <= 0) throw ApiError(400, "rest_upload_no_data", "沒有上傳檔案")
    val attachment = call.store.nextId()
    val url = "{base}/media/$resource-${item.long("id")}-$attachment.png"
    item.addProperty("image", url)
    return mapOf("success" to true, "attachment_id" to attachment, "url" to url, "message" to "封面已上傳")
}

fun adviceRoutes(r: Routes) {
    r.post("wp-json/xuanmu-app/v1/advice") { call ->
        val user = call.requireCap("create_advice")
        val body = call.body()
        val title = body.str("title").trim()
        if (title.isBlank()) throw ApiError(400, "rest_missing_title", "請輸入標題")
        val status = if (body.str("status") == "publish" && "publish_advice" in call.store.caps(user)) "publish" else "draft"
        val item = JsonObject().apply {
            addProperty("id", call.store.nextId())
            addProperty("title", title)
            addProperty("content", body.str("content"))
            addProperty("excerpt", body.str("excerpt"))
            addProperty("date", LocalDateTime.now().withNano(0).toString())
            addProperty("pinned", body.bool("pinned"))
            add("advice", JsonObject().apply { addProperty("pinned", body.bool("pinned")) })
            addProperty("status", status)
        }
        call.store.content().getAsJsonArray("advice").add(item)
        mapOf("success" to true, "id" to item.long("id"), "title" to title, "status" to status, "message" to "勸世文已建立")
    }
    r.post("wp-json/xuanmu-app/v1/advice/{id}/cover") { call -> storeCover(call, "advice", "upload_advice_media") }
}
