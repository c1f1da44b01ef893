// Part of the stand-in for the temple's WordPress backend (online service registration: config, submit, mine, lookup, admin), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

val REG_FIELD_LABELS = mapOf("birthday" to "生日", "birth_time" to "出生時辰", "address" to "地址", "note" to "備註")
val REG_STATUS_LABELS = mapOf("pending" to "待處理", "paid" to "已付款", "completed" to "已完成", "cancelled" to "已取消")
private val REG_SUBMITTED: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** "yyyy-MM-dd HH:mm" (or ISO) as a time; null when blank, a 400 when it does not parse. */
private fun regTime(s: String): LocalDateTime? = s.trim().ifBlank { null }?.let {
    runCatching { LocalDateTime.parse(it.replace(' ', 'T')) }.getOrNull()
        ?: throw ApiError(400, "invalid_date", "時間格式應為 yyyy-MM-dd HH:mm")
}

private fun feeLabel(mode: String, fee: Double) = when (mode) {
    "free" -> "免費"
    "donation" -> "隨喜"
    else -> "NT$ ${"%.0f".format(fee)}"
}

private fun service(call: Call): JsonObject =
    call.store.items("services")?.objects()?.firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
        ?: throw ApiError(404, "rest_post_invalid_id", "找不到服務")

/** The stored registrations, after dropping those whose scheduled deletion time has passed. */
private fun registrations(store: Store): JsonArray {
    val list = store.list("service_registrations")
    val now = LocalDateTime.now()
    list.objects().filter { r -> runCatching { regTime(r.str("delete_at")) }.getOrNull()?.isAfter(now) == false }.forEach { list.remove(it) }
    return list
}

private fun registration(call: Call): JsonObject =
    registrations(call.store).objects().firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
        ?: throw ApiError(404, "not_found", "找不到報名")

private fun regOut(r: JsonObject): JsonObject = r.deepCopy().apply {
    remove("user_id")
    addProperty("status_label", REG_STATUS_LABELS[str("status")] ?: str("status"))
}

/** The service's stored registration settings with what the site computes from them and its registrations. */
private fun configOut(store: Store, service: JsonObject): JsonObject {
    val stored = service.getAsJsonObject("service")?.getAsJsonObject("registration") ?: JsonObject()
    val regs = registrations(store).objects().filter { it.long("service_id") == service.long("id") }
    val now = LocalDateTime.now()
    val start = regTime(stored.str("start"))
    val end = regTime(stored.str("end"))
    return stored.deepCopy().apply {
        val options = JsonArray()
        stored.getAsJsonArray("service_options")?.objects()?.forEach { o ->
            val taken = regs.sumOf { r -> r.getAsJsonArray("items").objects().count { it.long("service_id") == o.long("id") } }
            val quota = o.long("quota")
            options.add(o.deepCopy().apply {
                addProperty("year", stored.long("year"))
                addProperty("count", taken)
                if (quota > 0) addProperty("remaining", quota - taken)
                addProperty("open", o.bool("open") && (quota == 0L || taken < quota))
                addProperty("fee_label", feeLabel(o.str("fee_mode"), o.get("fee")?.asDouble ?: 0.0))
            })
        }
        add("service_options", options)
        addProperty("count", regs.size)
        val reason = when {
            !stored.bool("enabled") -> "此服務未開放線上報名"
            start?.isAfter(now) == true -> "報名尚未開始"
            end?.isBefore(now) == true -> "報名已截止"
            else -> ""
        }
        addProperty("open", reason.isEmpty())
        addProperty("closed_reason", reason)
        add("field_labels", StandInBackend.gson.toJsonTree(REG_FIELD_LABELS))
    }
}

fun registrationRoutes(r: Routes) {
    r.get("wp-json/wjx52/v1/services/{id}/registration") { call -> configOut(call.store, service(call)) }

    r.post("wp-json/wjx52/v1/services/{id}/registrations") { call ->
        val service = service(call)
        val config = configOut(call.store, service)
        if (!config.bool("open")) throw ApiError(400, "registration_closed", config.str("closed_reason"))
        val body = call.body()
        if (body.str("contact_name").isBlank()) throw ApiError(400, "missing_contact_name", "請填寫聯絡人姓名")
        if (body.str("phone").isBlank()) throw ApiError(400, "missing_phone", "請填寫聯絡電話")
        val people = body.getAsJsonArray("people")?.objects().orEmpty()
        if (people.isEmpty()) throw ApiError(400, "missing_people", "請至少登記一位")
        if (people.size > config.long("max_people") || (people.size > 1 && !config.bool("allow_multi")))
            throw ApiError(400, "too_many_people", "報名人數超過上限")
        val options = config.getAsJsonArray("service_options").objects().associateBy { it.long("id") }
        val items = JsonArray()
        people.forEachIndexed { i, p ->
            if (p.str("name").isBlank()) throw ApiError(400, "missing_person_name", "請填寫每位報名者的姓名")
            val ids = p.getAsJsonArray("service_ids")?.map { it.asLong }.orEmpty().distinct()
            if (options.isNotEmpty() && ids.isEmpty()) throw ApiError(400, "missing_service", "請為每位報名者選擇服務項目")
            for (id in ids) {
                val o = options[id]?.takeIf { it.bool("open") } ?: throw ApiError(400, "option_closed", "所選項目已額滿或未開放")
                val price = if (o.str("fee_mode") == "fixed") o.get("fee")?.asDouble ?: 0.0 else 0.0
                items.add(JsonObject().apply {
                    addProperty("person_index", i); addProperty("person_name", p.str("name")); addProperty("service_id", id)
                    addProperty("title", o.str("title")); addProperty("year", config.long("year")); addProperty("fee_mode", o.str("fee_mode"))
                    addProperty("unit_price", price); addProperty("amount", price); addProperty("fee_label", o.str("fee_label"))
                })
            }
        }
        val id = call.store.nextId()
        val chosen = items.objects().map { it.long("service_id") }.distinct()
        val reg = JsonObject().apply {
            addProperty("id", id); addProperty("code", "SR%06d".format(id))
            addProperty("service_id", service.long("id")); addProperty("service_title", service.str("title"))
            add("service_ids", StandInBackend.gson.toJsonTree(chosen))
            add("service_titles", StandInBackend.gson.toJsonTree(chosen.map { options[it]!!.str("title") }))
            addProperty("contact_name", body.str("contact_name")); addProperty("phone", body.str("phone")); addProperty("email", body.str("email"))
            add("people", body.getAsJsonArray("people")); add("items", items); addProperty("people_count", people.size)
            addProperty("status", "pending"); addProperty("fee_mode", config.str("fee_mode"))
            addProperty("total", items.objects().sumOf { it.get("amount").asDouble })
            addProperty("submitted_at", LocalDateTime.now().format(REG_SUBMITTED)); addProperty("delete_at", "")
            addProperty("user_id", call.user?.long("id") ?: 0)
        }
        registrations(call.store).add(reg)
        regOut(reg).apply { add("services", get("service_titles")) }
    }

    r.get("wp-json/wjx52/v1/service-registrations/mine") { call ->
        val me = call.requireUser().long("id")
        val items = registrations(call.store).objects().filter { it.long("user_id") == me }.sortedByDescending { it.str("submitted_at") }
        mapOf("items" to items.map { regOut(it) }, "total" to items.size)
    }

    r.post("wp-json/wjx52/v1/service-registrations/lookup") { call ->
        val body = call.body()
        val item = registrations(call.store).objects().firstOrNull {
            it.str("code").equals(body.str("code").trim(), true) && it.str("phone") == body.str("phone").trim()
        } ?: throw ApiError(404, "not_found", "查無此報名，請確認報名編號與電話")
        mapOf("success" to true, "item" to regOut(item))
    }

    r.post("wp-json/wjx52/v1/services/{id}/registration") { call ->
        call.requireCap("manage_service_registrations")
        val service = service(call)
        val body = call.body()
        regTime(body.str("start")); regTime(body.str("end"))
        val options = JsonArray()
        body.getAsJsonArray("service_options")?.objects()?.forEach { o ->
            options.add(JsonObject().apply {
                addProperty("id", o.long("id").takeIf { it > 0 } ?: call.store.nextId()); addProperty("title", o.str("title"))
                addProperty("fee_mode", o.str("fee_mode")); addProperty("fee", o.get("fee")?.asDouble ?: 0.0)
                addProperty("quota", o.long("quota")); addProperty("open", o.bool("enabled"))
            })
        }
        val meta = service.getAsJsonObject("service") ?: JsonObject().also { service.add("service", it) }
        meta.add("registration", body.deepCopy().apply { add("service_options", options) })
        mapOf("success" to true, "registration" to configOut(call.store, service), "message" to "已儲存")
    }

    r.get("wp-json/wjx52/v1/service-registrations") { call ->
        call.requireCap("manage_service_registrations")
        val serviceId = call.query("service_id")?.toLongOrNull() ?: 0
        val status = call.query("status").orEmpty()
        val items = registrations(call.store).objects()
            .filter { (serviceId == 0L || it.long("service_id") == serviceId) && (status.isBlank() || it.str("status") == status) }
            .sortedByDescending { it.str("submitted_at") }
        mapOf("items" to items.map { regOut(it) }, "total" to items.size)
    }

    r.post("wp-json/wjx52/v1/service-registrations/{id}/status") { call ->
        call.requireCap("manage_service_registrations")
        val reg = registration(call)
        val status = call.body().str("status")
        if (status !in REG_STATUS_LABELS) throw ApiError(400, "invalid_status", "未知的報名狀態")
        reg.addProperty("status", status)
        mapOf("success" to true, "item" to regOut(reg))
    }

    r.post("wp-json/wjx52/v1/service-registrations/{id}/delete-schedule") { call ->
        call.requireCap("manage_service_registrations")
        val reg = registration(call)
        val at = regTime(call.body().str("delete_at"))?.format(TICKER_TIME) ?: ""
        reg.addProperty("delete_at", at)
        mapOf("success" to true, "delete_at" to at, "message" to if (at.isEmpty()) "已取消清理時間" else "將於 $at 自動刪除")
    }

    r.delete("wp-json/wjx52/v1/service-registrations/{id}") { call ->
        call.requireCap("manage_service_registrations")
        val reg = registration(call)
        registrations(call.store).remove(reg)
        mapOf("success" to true, "deleted_id" to reg.long("id"))
    }
}
