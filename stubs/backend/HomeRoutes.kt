// Part of the stand-in for the temple's WordPress backend (palace, home slider, ticker, app home config), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

val TICKER_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** A short tag that changes whenever the answer's data changes. */
fun versionOf(e: JsonElement): String = Integer.toHexString(e.toString().hashCode())

/** Whether a ticker item shows now on the given surface ("app" or "web"). */
fun tickerVisible(item: JsonObject, surface: String, now: LocalDateTime): Boolean {
    fun at(key: String) = item.str(key).ifBlank { null }?.let { runCatching { LocalDateTime.parse(it, TICKER_TIME) }.getOrNull() }
    val onSurface = !item.has(surface) || item.bool(surface)
    val enabled = !item.has("enabled") || item.bool("enabled")
    return enabled && onSurface && at("start_at")?.isAfter(now) != true && at("end_at")?.isBefore(now) != true
}

/** The url a ticker item opens, from its link_type, link_id and custom_url. */
fun tickerLink(item: JsonObject): String = when (val type = item.str("link_type")) {
    "", "none" -> ""
    "custom" -> item.str("custom_url")
    else -> "{base}/?p=${item.long("link_id")}&type=$type"
}

/** A deity category's label (Palace's deity_items carry both). */
val DEITY_CATEGORIES = mapOf("main" to "主祀神尊", "other" to "其他奉祀神尊")

/** The url of a stored image id: the one the store already gives it, else a media url. */
fun imageUrl(id: Long, known: Map<Long, String>): String = if (id <= 0) "" else known[id] ?: "{base}/media/image-$id.png"

fun homeRoutes(r: Routes) {
    r.get("wp-json/wjx52/v1/palace") { call -> call.store.obj("palace") }

    // Saves PalaceSaveBody (camelCase) into the stored palace (Palace's snake_case); fields left out keep their value.
    r.post("wp-json/xuanmu-app/v1/palace") { call ->
        call.requireCap("manage_home")
        val body = call.body()
        val palace = call.store.obj("palace")
        val old = palace.getAsJsonArray("deity_items")?.objects().orEmpty()
        val known = old.associate { it.long("photo_id") to it.str("photo") } + (palace.long("intro_image_id") to palace.str("intro_image"))
        val fields = mapOf("introTitle" to "intro_title", "introSummary" to "intro_summary", "introBody" to "intro_body")
        for (key in listOf("name", "address", "map", "phone", "hours", "parking", "transport", "notice", "introTitle",
            "introSummary", "introBody", "history", "deities", "mission")) {
            if (body.has(key)) palace.addProperty(fields[key] ?: key, body.str(key))
        }
        if (body.has("introImageId")) {
            palace.addProperty("intro_image_id", body.long("introImageId"))
            palace.addProperty("intro_image", imageUrl(body.long("introImageId"), known))
        }
        body.getAsJsonArray("deityItems")?.let { items ->
            palace.add("deity_items", JsonArray().apply {
                items.objects().forEach { d ->
                    val category = d.str("category").ifBlank { "other" }
                    val photo = imageUrl(d.long("photoId"), known)
                    add(JsonObject().apply {
                        for (key in listOf("name", "honorific", "location", "description")) addProperty(key, d.str(key))
                        addProperty("category", category)
                        addProperty("category_label", DEITY_CATEGORIES[category] ?: DEITY_CATEGORIES.getValue("other"))
                        addProperty("photo_id", d.long("photoId"))
                        addProperty("photo", photo)
                        addProperty("photo_medium", photo)
                        addProperty("order", if (d.has("order")) d.long("order") else 10)
                    })
                }
            })
        }
        palace
    }

    r.get("wp-json/wjx52/v1/home-slider") { call ->
        val items = call.store.list("slider")
        mapOf("items" to items, "version" to versionOf(items))
    }

    r.get("wp-json/wjx52/v1/ticker") { call ->
        val now = LocalDateTime.now()
        val surface = call.query("surface")?.ifBlank { null } ?: "app"
        val items = call.store.list("ticker").objects()
            .filter { tickerVisible(it, surface, now) }
            .sortedWith(compareBy({ !it.bool("pinned") }, { it.long("order") }))
            .map { it.deepCopy().apply { addProperty("link_url", tickerLink(it)) } }
        val array = JsonArray().apply { items.forEach { add(it) } }
        mapOf("items" to array, "version" to versionOf(array), "server_time" to now.format(TICKER_TIME))
    }

    r.get("wp-json/xuanmu-app/v1/config") { call ->
        call.store.obj("home_config").deepCopy().apply {
            addProperty("success", true)
            addProperty("canManageHome", call.hasCap("manage_home"))
        }
    }
}
