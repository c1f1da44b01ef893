// Part of the stand-in for the temple's WordPress backend (wjx-consult admin: fixed rules and date overrides, read by the booking endpoints), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalTime

/** The overrides by date, each with the label of its scope ("全部" or the provider's). */
private fun Store.consultOverridesOut(): Map<String, Any> {
    val providers = obj("consult_settings").getAsJsonArray("providers").objects()
    val items = list("consult_overrides").objects().sortedBy { it.str("date") + it.str("scope") }.map { o ->
        o.deepCopy().apply {
            addProperty("scopeLabel", if (o.str("scope") == "global") "全部" else providers.firstOrNull { it.str("key") == o.str("scope") }?.str("label") ?: o.str("scope"))
        }
    }
    return mapOf("success" to true, "items" to items)
}

private fun Store.consultOverridesOf(body: JsonObject): List<JsonObject> {
    val date = consultDate(body.str("date")).toString()
    val scope = body.str("scope").ifBlank { "global" }
    return list("consult_overrides").objects().filter { it.str("date") == date && it.str("scope") == scope }
}

fun consultSettingsRoutes(r: Routes) {
    r.get("wp-json/wjx-consult/v1/admin/settings") { call ->
        call.requireCap("manage_consult")
        mapOf("success" to true, "settings" to call.store.obj("consult_settings"), "message" to "")
    }

    r.post("wp-json/wjx-consult/v1/admin/settings") { call ->
        call.requireCap("manage_consult")
        val b = call.body()
        val start = runCatching { LocalTime.parse(b.str("start")) }.getOrNull()
        val end = runCatching { LocalTime.parse(b.str("end")) }.getOrNull()
        if (start == null || end == null || !end.isAfter(start)) throw ApiError(400, "consult_bad_hours", "預約時間不正確")
        val minutes = b.long("slotMinutes")
        if (minutes <= 0) throw ApiError(400, "consult_bad_slot", "每格分鐘不正確")
        val providers = JsonArray()
        b.getAsJsonArray("providers")?.objects().orEmpty().forEach { p ->
            val label = p.str("label").trim()
            if (label.isEmpty()) throw ApiError(400, "consult_bad_provider", "請填寫問事對象名稱")
            providers.add(JsonObject().apply {
                addProperty("key", p.str("key").ifBlank { "provider${call.store.nextId()}" })
                addProperty("label", label)
                addProperty("active", p.bool("active"))
                addProperty("daily_capacity", p.long("dailyCapacity").coerceAtLeast(0))
                addProperty("slot_capacity", p.long("slotCapacity").coerceAtLeast(0))
            })
        }
        val s = call.store.obj("consult_settings")
        s.add("weekdays", JsonArray().apply { b.getAsJsonArray("weekdays")?.map { it.asInt }.orEmpty().filter { it in 1..7 }.distinct().sorted().forEach { add(it) } })
        s.addProperty("start", start.toString())
        s.addProperty("end", end.toString())
        s.addProperty("slot_minutes", minutes)
        s.add("providers", providers)
        mapOf("success" to true, "settings" to s, "message" to "固定規則已儲存")
    }

    r.get("wp-json/wjx-consult/v1/admin/overrides") { call ->
        call.requireCap("manage_consult")
        call.store.consultOverridesOut()
    }

    r.post("wp-json/wjx-consult/v1/admin/overrides") { call ->
        call.requireCap("manage_consult")
        val b = call.body()
        val scope = b.str("scope").ifBlank { "global" }
        val keys = call.store.obj("consult_settings").getAsJsonArray("providers").objects().map { it.str("key") }
        if (scope != "global" && scope !in keys) throw ApiError(400, "consult_bad_provider", "找不到問事對象")
        val mode = b.str("mode").ifBlank { "closed" }
        if (mode !in setOf("open", "closed")) throw ApiError(400, "consult_bad_mode", "例外設定不正確")
        val list = call.store.list("consult_overrides")
        call.store.consultOverridesOf(b).forEach { list.remove(it) }
        list.add(JsonObject().apply {
            addProperty("date", consultDate(b.str("date")).toString())
            addProperty("scope", scope)
            addProperty("mode", mode)
            addProperty("reason", b.str("reason"))
            addProperty("start", b.str("start"))
            addProperty("end", b.str("end"))
            addProperty("dailyCapacity", b.long("dailyCapacity"))
            addProperty("slotCapacity", b.long("slotCapacity"))
        })
        call.store.consultOverridesOut()
    }

    r.delete("wp-json/wjx-consult/v1/admin/overrides") { call ->
        call.requireCap("manage_consult")
        val found = call.store.consultOverridesOf(call.body())
        if (found.isEmpty()) throw ApiError(404, "consult_override_not_found", "找不到例外設定")
        found.forEach { call.store.list("consult_overrides").remove(it) }
        call.store.consultOverridesOut()
    }
}
