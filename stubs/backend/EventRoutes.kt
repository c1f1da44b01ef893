// Part of the stand-in for the temple's WordPress backend (staff's event create, update, delete and cover upload), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonObject

/** Event categories: key → (label, icon); an unknown key is a temple event. */
val EVENT_CATEGORIES = mapOf(
    "birthday" to ("神明聖壽" to "🎉"), "ritual" to ("法會" to "🪔"), "charity" to ("公益活動" to "🤝"), "temple" to ("宮務活動" to "🏯"),
)

/** Writes EventCreateBody (camelCase) into a stored event; "publish" needs publish_events, else it stays a draft. */
private fun saveEvent(call: Call, item: JsonObject) {
    val b = call.body()
    val title = b.str("title").trim()
    if (title.isBlank()) throw ApiError(400, "rest_missing_title", "請輸入活動名稱")
    if (b.str("startDate").isBlank()) throw ApiError(400, "rest_missing_date", "請選擇開始日期")
    val category = b.str("category").takeIf { it in EVENT_CATEGORIES } ?: "temple"
    val (label, icon) = EVENT_CATEGORIES.getValue(category)
    val album = call.store.items("albums")?.objects()?.firstOrNull { it.long("id") == b.long("albumId") }
    item.addProperty("title", title)
    item.addProperty("content", b.str("content"))
    item.addProperty("excerpt", b.str("content").replace(Regex("<[^>]*>"), " ").trim().take(60))
    item.addProperty("date", "${b.str("startDate")}T${b.str("startTime").ifBlank { "09:00" }}:00")
    item.addProperty("pinned", b.bool("pinned"))
    item.addProperty("status", if (b.str("status") == "publish" && call.hasCap("publish_events")) "publish" else "draft")
    item.add("event", JsonObject().apply {
        addProperty("start_date", b.str("startDate")); addProperty("start_time", b.str("startTime"))
        addProperty("end_date", b.str("endDate")); addProperty("end_time", b.str("endTime"))
        addProperty("location", b.str("location")); addProperty("youtube", b.str("youtube"))
        addProperty("featured_home", b.bool("featuredHome")); addProperty("pinned", b.bool("pinned"))
        addProperty("category", category); addProperty("category_label", label); addProperty("category_icon", icon)
        addProperty("lunar_label", b.str("lunarLabel"))
        addProperty("album_id", album?.long("id") ?: 0); addProperty("album_title", album?.str("title") ?: "")
        addProperty("album_url", album?.let { "{base}/albums/${it.long("id")}/" } ?: "")
    })
}

private fun storedEvent(call: Call): JsonObject =
    call.store.items("events")?.objects()?.firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
        ?: throw ApiError(404, "rest_post_invalid_id", "找不到活動")

private fun saved(item: JsonObject, message: String) =
    mapOf("success" to true, "id" to item.long("id"), "title" to item.str("title"), "status" to item.str("status"), "message" to message)

fun eventRoutes(r: Routes) {
    r.post("wp-json/xuanmu-app/v1/events") { call ->
        call.requireCap("create_events")
        val item = JsonObject().apply { addProperty("id", call.store.nextId()) }
        saveEvent(call, item)
        call.store.content().getAsJsonArray("events").add(item)
        saved(item, "活動已建立")
    }

    r.post("wp-json/xuanmu-app/v1/events/{id}") { call ->
        call.requireCap("create_events")
        val item = storedEvent(call)
        saveEvent(call, item)
        saved(item, "活動已更新")
    }

    r.delete("wp-json/xuanmu-app/v1/events/{id}") { call ->
        call.requireCap("create_events")
        val item = storedEvent(call)
        call.store.items("events")!!.remove(item)
        mapOf("success" to true, "id" to item.long("id"), "message" to "活動已刪除")
    }

    // A multipart upload with a "file" part; the cover's url is a stand-in image named after the event and attachment.
    r.post("wp-json/xuanmu-app/v1/events/{id}/cover") { call ->
        call.requireCap("upload_event_media")
        val item = storedEvent(call)
        if (!call.request.body.clone().readUtf8().contains("name=\"file\"; filename=")) throw ApiError(400, "no_file", "沒有收到封面")
        val attachment = call.store.nextId()
        val url = "{base}/media/event-${item.long("id")}-$attachment.png"
        item.addProperty("image", url)
        mapOf("success" to true, "attachment_id" to attachment, "url" to url, "message" to "封面已上傳")
    }
}
