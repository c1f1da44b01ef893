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

fun homeRoutes(r: Routes) {
    r.get("wp-json/wjx52/v1/palace") { call -> call.store.obj("palace") }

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
