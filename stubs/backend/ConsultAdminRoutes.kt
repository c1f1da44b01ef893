// Part of the stand-in for the temple's WordPress backend (wjx-consult admin: bookings list, staff-made bookings, status, delete, new-booking notifications), used by the start command and the tests.
package stubs.backend

import java.time.LocalDateTime

private fun Call.consultBooking() =
    store.list("consult_bookings").objects().firstOrNull { it.long("id") == param("id").toLongOrNull() }
        ?: throw ApiError(404, "consult_not_found", "找不到預約")

fun consultAdminRoutes(r: Routes) {
    r.get("wp-json/wjx-consult/v1/admin/bookings") { call ->
        call.requireCap("manage_consult")
        val status = call.query("status").orEmpty()
        val date = call.query("date").orEmpty()
        val items = call.store.list("consult_bookings").objects()
            .filter { (status.isEmpty() || it.str("status") == status) && (date.isEmpty() || it.str("booking_date") == date) }
            .sortedBy { it.str("booking_date") + it.str("slot_start") }.map { consultBookingOut(it) }
        mapOf("success" to true, "items" to items)
    }

    r.post("wp-json/wjx-consult/v1/admin/bookings") { call ->
        call.requireCap("manage_consult")
        val body = call.body()
        val booking = createConsultBooking(call.store, body, body.str("source").ifBlank { "admin" })
        mapOf("success" to true, "message" to "預約已建立", "booking" to consultBookingOut(booking))
    }

    r.post("wp-json/wjx-consult/v1/admin/bookings/{id}/status") { call ->
        call.requireCap("manage_consult")
        val booking = call.consultBooking()
        val body = call.body()
        val status = body.str("status")
        val label = CONSULT_STATUS[status] ?: throw ApiError(400, "consult_bad_status", "狀態不正確")
        booking.addProperty("status", status)
        booking.addProperty("admin_note", body.str("adminNote"))
        booking.addProperty("updated_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '))
        mapOf("success" to true, "message" to "狀態已改為$label", "booking" to consultBookingOut(booking))
    }

    r.delete("wp-json/wjx-consult/v1/admin/bookings/{id}") { call ->
        call.requireCap("manage_consult")
        call.store.list("consult_bookings").remove(call.consultBooking())
        mapOf("success" to true, "message" to "預約已刪除")
    }

    // The bookings newer than after_id, newest first: the app's bell counts those past its last-seen id.
    val notifications: Handler = { call ->
        call.requireCap("manage_consult")
        val after = call.query("after_id")?.toLongOrNull() ?: 0
        val all = call.store.list("consult_bookings").objects()
        val items = all.filter { it.long("id") > after }.sortedByDescending { it.long("id") }.take(50).map { consultBookingOut(it) }
        mapOf(
            "success" to true, "items" to items, "latestId" to (all.maxOfOrNull { it.long("id") } ?: 0L),
            "unreadCount" to items.size, "serverTime" to LocalDateTime.now().withNano(0).toString(),
        )
    }
    r.get("wp-json/wjx-consult/v1/admin/notifications", notifications)
    r.get("wp-json/xuanmu-app/v1/consult/notifications", notifications)
}
