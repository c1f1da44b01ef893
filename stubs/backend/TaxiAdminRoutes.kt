// Part of the stand-in for the temple's WordPress backend (taxi dispatch: all trips, assigning a driver, setting a status; the drivers list), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A stored trip in AdminTaxiTrip's shape, its driver as an AdminUser. */
fun adminTripJson(store: Store, trip: JsonObject): JsonObject = JsonObject().apply {
    for (key in listOf("id", "status", "scheduledAt", "requesterName", "contact", "pickupLabel", "destinationLabel",
        "passengerCount", "note", "createdAt", "updatedAt")) trip.get(key)?.let { add(key, it) }
    addProperty("statusLabel", TAXI_STATUS_LABELS[trip.str("status")] ?: trip.str("status"))
    store.user(trip.long("driverUserId"))?.let { add("driver", adminUserJson(store, it)) }
}

fun Store.drivers(): JsonArray = JsonArray().apply {
    list("users").objects().filter { it.bool("taxiDriver") }.forEach { add(adminUserJson(this@drivers, it)) }
}

fun taxiAdminRoutes(r: Routes) {
    r.get("wp-json/xuanmu-app/v1/admin/taxi/trips") { call ->
        call.requireCap("manage_taxi")
        val status = call.query("status").orEmpty()
        val items = call.store.trips().objects().filter { status.isBlank() || it.str("status") == status }
            .sortedByDescending { it.long("id") }
        mapOf(
            "success" to true,
            "items" to JsonArray().apply { items.forEach { add(adminTripJson(call.store, it)) } },
            "drivers" to call.store.drivers(),
        )
    }

    r.post("wp-json/xuanmu-app/v1/admin/taxi/trips/{id}/assign") { call ->
        call.requireCap("manage_taxi")
        val trip = call.store.trip(call.param("id").toLongOrNull() ?: 0)
        val driver = call.store.user(call.body().long("driverUserId"))?.takeIf { it.bool("taxiDriver") }
            ?: throw ApiError(400, "taxi_bad_driver", "請選擇司機")
        if (trip.str("status") in setOf("completed", "cancelled")) throw ApiError(409, "taxi_trip_closed", "行程已結束，無法指派")
        trip.addProperty("driverUserId", driver.long("id"))
        setTripStatus(trip, "assigned")
        mapOf("success" to true, "message" to "已指派給${driver.str("displayName")}", "trip" to adminTripJson(call.store, trip))
    }

    r.post("wp-json/xuanmu-app/v1/admin/taxi/trips/{id}/status") { call ->
        call.requireCap("manage_taxi")
        val trip = call.store.trip(call.param("id").toLongOrNull() ?: 0)
        val status = call.body().str("status")
        val label = TAXI_STATUS_LABELS[status] ?: throw ApiError(400, "taxi_bad_status", "未知的行程狀態")
        setTripStatus(trip, status)
        mapOf("success" to true, "message" to "已更新為$label", "trip" to adminTripJson(call.store, trip))
    }

    r.get("wp-json/xuanmu-app/v1/admin/drivers") { call ->
        call.requireCap("manage_drivers")
        val drivers = call.store.drivers()
        mapOf("success" to true, "items" to drivers, "total" to drivers.size())
    }
}
