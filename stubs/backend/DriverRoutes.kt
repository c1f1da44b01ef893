// Part of the stand-in for the temple's WordPress backend (wjx-taxi driver mode: online state, alert volume, offered and active trips, progress, location), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The driver's next statuses for each status of a trip the driver holds. */
val DRIVER_NEXT_STATUS = mapOf("accepted" to "arrived", "arrived" to "picked_up", "picked_up" to "completed")

/** The signed-in driver's own trip, refused when another driver holds it. */
fun Call.driverTrip(driver: JsonObject): JsonObject {
    val trip = store.trip(param("id").toLongOrNull() ?: 0)
    if (trip.long("driverUserId") != driver.long("id")) throw ApiError(403, "taxi_not_your_trip", "這不是您的行程")
    return trip
}

fun driverRoutes(r: Routes) {
    r.get("wp-json/wjx-taxi/v1/driver/me") { call ->
        val user = call.requireCap("drive_taxi")
        mapOf(
            "success" to true,
            "driver" to taxiDriverJson(user),
            "alertVolume" to (user.get("alertVolume")?.asInt ?: 80),
            "locationInterval" to 10,
        )
    }

    r.post("wp-json/wjx-taxi/v1/driver/online") { call ->
        val user = call.requireCap("drive_taxi")
        val online = call.body().bool("online")
        user.addProperty("taxiOnline", online)
        mapOf("success" to true, "online" to online, "message" to if (online) "已上線" else "已離線")
    }

    r.post("wp-json/wjx-taxi/v1/driver/settings") { call ->
        val user = call.requireCap("drive_taxi")
        val volume = call.body().long("alertVolume")
        if (volume !in 0..100) throw ApiError(400, "taxi_bad_volume", "音量須介於 0 到 100")
        user.addProperty("alertVolume", volume)
        mapOf("success" to true, "alertVolume" to volume)
    }

    r.get("wp-json/wjx-taxi/v1/driver/trips") { call ->
        val user = call.requireCap("drive_taxi")
        val online = user.bool("taxiOnline")
        val all = call.store.trips().objects()
        val mine = all.filter { it.long("driverUserId") == user.long("id") }
        // Open trips are offered to online drivers; a trip a dispatcher assigned waits for its driver.
        val pending = all.filter { online && it.str("status") == "pending" } + mine.filter { it.str("status") == "assigned" }
        val active = mine.filter { it.str("status") in DRIVER_NEXT_STATUS }
        mapOf(
            "success" to true,
            "online" to online,
            "pending" to JsonArray().apply { pending.forEach { add(tripJson(call.store, it)) } },
            "active" to JsonArray().apply { active.forEach { add(tripJson(call.store, it)) } },
        )
    }

    r.post("wp-json/wjx-taxi/v1/driver/trips/{id}/accept") { call ->
        val user = call.requireCap("drive_taxi")
        val trip = call.store.trip(call.param("id").toLongOrNull() ?: 0)
        val open = trip.str("status") == "pending" ||
            (trip.str("status") == "assigned" && trip.long("driverUserId") == user.long("id"))
        if (!open) throw ApiError(409, "taxi_trip_taken", "此行程已無法接單")
        trip.addProperty("driverUserId", user.long("id"))
        setTripStatus(trip, "accepted")
        mapOf("success" to true, "trip" to tripJson(call.store, trip), "message" to "已接單")
    }

    r.post("wp-json/wjx-taxi/v1/driver/trips/{id}/status") { call ->
        val trip = call.driverTrip(call.requireCap("drive_taxi"))
        val status = call.body().str("status")
        if (DRIVER_NEXT_STATUS[trip.str("status")] != status) throw ApiError(400, "taxi_bad_status", "行程狀態無法變更為 $status")
        setTripStatus(trip, status)
        mapOf("success" to true, "trip" to tripJson(call.store, trip), "message" to "已更新為${TAXI_STATUS_LABELS[status]}")
    }

    r.post("wp-json/wjx-taxi/v1/driver/trips/{id}/location") { call ->
        val trip = call.driverTrip(call.requireCap("drive_taxi"))
        val point = geoPoint(call.body())
        trip.add("driverLocation", point)
        (trip.getAsJsonArray("path") ?: JsonArray().also { trip.add("path", it) }).add(point)
        mapOf("success" to true)
    }
}
