// Part of the stand-in for the temple's WordPress backend (home feed setting, ticker management), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime

/** Every stored ticker item (also those not showing now), pinned first, then by order, with the url each opens. */
private fun Store.tickerAll(): JsonArray = JsonArray().apply {
    list("ticker").objects().sortedWith(compareBy({ !it.bool("pinned") }, { it.long("order") }))
        .forEach { add(it.deepCopy().apply { addProperty("link_url", tickerLink(it)) }) }
}

fun homeAdminRoutes(r: Routes) {
    // The feed is a content resource; its label is that of the quick link opening it.
    r.post("wp-json/xuanmu-app/v1/config") { call ->
        call.requireCap("manage_home")
        val b = call.body()
        val feed = b.str("homeFeed")
        val config = call.store.obj("home_config")
        val link = config.getAsJsonArray("quickLinks").objects().firstOrNull { it.str("target") == feed }
        if (call.store.items(feed) == null || link == null) throw ApiError(400, "xuanmu_bad_feed", "首頁內容不正確")
        config.addProperty("homeFeed", feed)
        config.addProperty("homeFeedLimit", b.long("homeFeedLimit").coerceIn(1, 20))
        config.addProperty("homeFeedLabel", link.str("label"))
        config.deepCopy().apply {
            addProperty("success", true)
            addProperty("canManageHome", true)
        }
    }

    r.get("wp-json/wjx52/v1/ticker/manage") { call ->
        call.requireCap("manage_home")
        val items = call.store.tickerAll()
        mapOf("items" to items, "version" to versionOf(items), "server_time" to LocalDateTime.now().format(TICKER_TIME))
    }

    // A blank id adds an item; another id replaces that item's fields.
    r.post("wp-json/wjx52/v1/ticker/manage") { call ->
        call.requireCap("manage_home")
        val b = call.body()
        if (b.str("text").isBlank()) throw ApiError(400, "ticker_missing_text", "請填寫跑馬燈文字")
        val list = call.store.list("ticker")
        val item = if (b.str("id").isBlank()) JsonObject().also { it.addProperty("id", "t${call.store.nextId()}"); list.add(it) }
        else list.objects().firstOrNull { it.str("id") == b.str("id") } ?: throw ApiError(404, "ticker_not_found", "找不到跑馬燈")
        for (key in listOf("text", "start_at", "end_at", "link_type", "custom_url")) item.addProperty(key, b.str(key).trim())
        for (key in listOf("enabled", "pinned", "web", "app")) item.addProperty(key, b.bool(key))
        for (key in listOf("link_id", "order", "speed")) item.addProperty(key, b.long(key))
        item.addProperty("updated_at", LocalDateTime.now().format(TICKER_TIME))
        mapOf("success" to true, "item" to item.deepCopy().apply { addProperty("link_url", tickerLink(item)) },
            "items" to call.store.tickerAll(), "message" to "跑馬燈已儲存")
    }

    r.delete("wp-json/wjx52/v1/ticker/{id}") { call ->
        call.requireCap("manage_home")
        val list = call.store.list("ticker")
        val item = list.objects().firstOrNull { it.str("id") == call.param("id") } ?: throw ApiError(404, "ticker_not_found", "找不到跑馬燈")
        list.remove(item)
        mapOf("success" to true, "deleted_id" to call.param("id"), "items" to call.store.tickerAll(), "message" to "跑馬燈已刪除")
    }
}
