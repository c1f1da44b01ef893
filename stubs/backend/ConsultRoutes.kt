// Part of the stand-in for the temple's WordPress backend (wjx-consult: booking config, month, availability, booking, lookup, cancel), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth

val CONSULT_STATUS = mapOf("pending" to "待確認", "confirmed" to "已確認", "done" to "已完成", "cancelled" to "已取消")
val CONSULT_SOURCE = mapOf("app" to "App 預約", "admin" to "宮方代客預約")

/** One provider on one date: open or not (and why), and its slots as {time, open, label, reason}. */
class ConsultProviderDay(val key: String, val label: String, val open: Boolean, val reason: String, val slots: List<Map<String, Any>>) {
    fun json() = mapOf("key" to key, "label" to label, "open" to open, "reason" to reason, "slots" to slots)
}

fun consultDate(text: String): LocalDate =
    runCatching { LocalDate.parse(text) }.getOrNull() ?: throw ApiError(400, "consult_bad_date", "請選擇日期")

/**
 * The active providers on [date] from the stored settings (weekdays 1 = Sunday … 7 = Saturday, hours, slot length,
 * capacities; a capacity of 0 has no limit), the date's overrides (scope "global" or a provider key; an override's
 * hours and capacities replace the settings' when given) and the bookings not cancelled.
 */
fun Store.consultDay(date: LocalDate, now: LocalDateTime = LocalDateTime.now()): List<ConsultProviderDay> {
    val s = obj("consult_settings")
    val overrides = list("consult_overrides").objects().filter { it.str("date") == date.toString() }
    val global = overrides.firstOrNull { it.str("scope") == "global" }
    val weekday = date.dayOfWeek.value % 7 + 1
    val dayOpen = global?.let { it.str("mode") == "open" } ?: (weekday in s.getAsJsonArray("weekdays").map { it.asInt })
    val booked = list("consult_bookings").objects().filter { it.str("booking_date") == date.toString() && it.str("status") != "cancelled" }
    return s.getAsJsonArray("providers").objects().filter { it.bool("active") }.map { p ->
        val key = p.str("key")
        val own = overrides.firstOrNull { it.str("scope") == key }
        val ov = own ?: global
        val open = date >= now.toLocalDate() && (own?.let { it.str("mode") == "open" } ?: dayOpen)
        val reason = when {
            open -> ""
            date < now.toLocalDate() -> "已過日期"
            ov != null -> ov.str("reason").ifBlank { "本日暫停問事" }
            else -> "非問事日"
        }
        fun minutes(k: String) = LocalTime.parse(ov?.str(k)?.ifBlank { null } ?: s.str(k)).toSecondOfDay() / 60
        fun cap(k: String, stored: String) = ov?.long(k)?.takeIf { it > 0 } ?: p.long(stored)
        val daily = cap("dailyCapacity", "daily_capacity")
        val perSlot = cap("slotCapacity", "slot_capacity")
        val step = s.long("slot_minutes").toInt().coerceAtLeast(5)
        val mine = booked.filter { b -> b.getAsJsonArray("providers").any { it.asString == key } }
        val slots = (minutes("start")..minutes("end") - step step step).map { m ->
            val time = LocalTime.ofSecondOfDay(m * 60L).toString()
            val taken = mine.count { it.str("slot_start") == time }
            val why = when {
                !open -> reason
                !LocalDateTime.of(date, LocalTime.parse(time)).isAfter(now) -> "已過時段"
                daily > 0 && mine.size >= daily -> "本日已額滿"
                perSlot > 0 && taken >= perSlot -> "已額滿"
                else -> ""
            }
            val left = if (perSlot > 0) "剩 ${(perSlot - taken).coerceAtLeast(0)} 位" else ""
            mapOf("time" to time, "open" to why.isEmpty(), "label" to left, "reason" to why)
        }
        ConsultProviderDay(key, p.str("label"), open, reason, slots)
    }
}

/** A stored booking as the API answers it, with its labels and whether the requester may still cancel it. */
fun consultBookingOut(b: JsonObject): JsonObject = b.deepCopy().apply {
    addProperty("status_label", CONSULT_STATUS[b.str("status")] ?: b.str("status"))
    addProperty("source_label", CONSULT_SOURCE[b.str("source")] ?: b.str("source"))
    addProperty("can_cancel", b.str("status") in setOf("pending", "confirmed") && consultDate(b.str("booking_date")) >= LocalDate.now())
}

/** Stores a booking from a ConsultBookingCreateBody when every chosen provider's slot still has room. */
fun createConsultBooking(store: Store, body: JsonObject, source: String): JsonObject {
    val name = body.str("requesterName").trim()
    val phone = body.str("phone").trim()
    if (name.isEmpty() || phone.isEmpty()) throw ApiError(400, "consult_missing_contact", "請填寫姓名與手機號碼")
    val keys = body.getAsJsonArray("providers")?.map { it.asString }.orEmpty()
    if (keys.isEmpty()) throw ApiError(400, "consult_missing_provider", "請選擇問事對象")
    val date = consultDate(body.str("date"))
    val time = body.str("time")
    val day = store.consultDay(date)
    val chosen = keys.map { k -> day.firstOrNull { it.key == k } ?: throw ApiError(400, "consult_bad_provider", "找不到問事對象") }
    for (p in chosen) {
        val slot = p.slots.firstOrNull { it["time"] == time } ?: throw ApiError(400, "consult_bad_time", "請選擇時段")
        if (slot["open"] != true) throw ApiError(409, "consult_slot_full", "${p.label} $date $time ${slot["reason"]}")
    }
    val id = store.nextId()
    val now = LocalDateTime.now().withNano(0).toString().replace('T', ' ')
    val booking = JsonObject().apply {
        addProperty("id", id)
        addProperty("code", "C" + date.toString().replace("-", "").drop(2) + "%03d".format(id % 1000))
        addProperty("requester_name", name)
        addProperty("phone", phone)
        addProperty("booking_date", date.toString())
        addProperty("slot_start", time)
        add("providers", JsonArray().apply { keys.forEach { add(it) } })
        addProperty("providers_label", chosen.joinToString("、") { it.label })
        addProperty("party_count", body.long("partyCount").coerceAtLeast(1))
        addProperty("note", body.str("note"))
        addProperty("source", source)
        addProperty("status", "pending")
        addProperty("admin_note", "")
        addProperty("created_at", now)
        addProperty("updated_at", now)
    }
    store.list("consult_bookings").add(booking)
    return booking
}

fun consultRoutes(r: Routes) {
    r.get("wp-json/wjx-consult/v1/config") { call ->
        val s = call.store.obj("consult_settings")
        mapOf(
            "success" to true, "weekdays" to s.get("weekdays"), "start" to s.str("start"), "end" to s.str("end"),
            "slotMinutes" to s.long("slot_minutes"), "providers" to s.get("providers"),
        )
    }

    r.get("wp-json/wjx-consult/v1/month") { call ->
        val ym = runCatching { YearMonth.parse(call.query("ym")) }.getOrNull() ?: throw ApiError(400, "consult_bad_month", "月份格式錯誤")
        val items = (1..ym.lengthOfMonth()).map { d ->
            val day = call.store.consultDay(ym.atDay(d))
            val open = day.any { p -> p.slots.any { it["open"] == true } }
            val why = day.flatMap { p -> listOf(p.reason) + p.slots.map { it["reason"] as String } }.firstOrNull { it.isNotEmpty() }
            mapOf("date" to ym.atDay(d).toString(), "open" to open, "mode" to if (open) "open" else "closed", "reason" to if (open) "" else why ?: "未開放")
        }
        mapOf("success" to true, "month" to ym.toString(), "items" to items)
    }

    r.get("wp-json/wjx-consult/v1/availability") { call ->
        val date = consultDate(call.query("date").orEmpty())
        val day = call.store.consultDay(date)
        val s = call.store.obj("consult_settings")
        val open = day.any { it.open }
        mapOf(
            "success" to true, "date" to date.toString(), "serverTime" to LocalDateTime.now().withNano(0).toString(),
            "day" to mapOf("open" to open, "mode" to if (open) "open" else "closed", "start" to s.str("start"), "end" to s.str("end"),
                "reason" to if (open) "" else day.firstOrNull()?.reason ?: "未開放"),
            "providers" to day.map { it.json() },
            "allSlots" to day.flatMap { p -> p.slots.map { it["time"] as String } }.distinct().sorted(),
            "slotMinutes" to s.long("slot_minutes"),
        )
    }

    r.post("wp-json/wjx-consult/v1/bookings") { call ->
        val booking = createConsultBooking(call.store, call.body(), "app")
        mapOf("success" to true, "message" to "預約已送出", "booking" to consultBookingOut(booking))
    }

    r.post("wp-json/wjx-consult/v1/lookup") { call ->
        val b = call.body()
        val name = b.str("requesterName").trim()
        val code = b.str("code").trim()
        val phone = b.str("phone").trim()
        if (name.isEmpty() && code.isEmpty() && phone.isEmpty()) throw ApiError(400, "consult_lookup_empty", "請輸入姓名、手機號碼或預約編號")
        val from = b.str("startDate")
        val to = b.str("endDate")
        val items = call.store.list("consult_bookings").objects().filter {
            (name.isEmpty() || it.str("requester_name") == name) && (phone.isEmpty() || it.str("phone") == phone) &&
                (code.isEmpty() || it.str("code").equals(code, true)) &&
                (from.isEmpty() || it.str("booking_date") >= from) && (to.isEmpty() || it.str("booking_date") <= to)
        }.sortedByDescending { it.str("booking_date") + it.str("slot_start") }.map { consultBookingOut(it) }
        mapOf(
            "success" to true, "mode" to if (code.isEmpty()) "list" else "code",
            "booking" to items.firstOrNull()?.takeIf { code.isNotEmpty() }, "items" to items, "count" to items.size,
        )
    }

    r.post("wp-json/wjx-consult/v1/cancel") { call ->
        val b = call.body()
        val booking = call.store.list("consult_bookings").objects().firstOrNull { it.long("id") == b.long("id") }
            ?: throw ApiError(404, "consult_not_found", "找不到預約")
        if (booking.str("requester_name") != b.str("requesterName").trim() || booking.str("phone") != b.str("phone").trim()) {
            throw ApiError(403, "consult_not_owner", "姓名或手機號碼不符")
        }
        if (!consultBookingOut(booking).bool("can_cancel")) throw ApiError(409, "consult_cannot_cancel", "此預約已無法取消")
        booking.addProperty("status", "cancelled")
        booking.addProperty("updated_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '))
        mapOf("success" to true, "message" to "預約已取消", "booking" to consultBookingOut(booking))
    }
}
