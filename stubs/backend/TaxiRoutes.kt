// Part of the stand-in for the temple's WordPress backend (wjx-taxi: trip requests and the passenger's tracking page), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

val TAXI_STATUS_LABELS = linkedMapOf(
    "pending" to "等待派車",
    "assigned" to "已指派司機",
    "accepted" to "司機已接單",
    "arrived" to "司機已抵達",
    "picked_up" to "行程中",
    "completed" to "已完成",
    "cancelled" to "已取消",
)

fun taxiNow(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

fun Store.trips(): JsonArray = list("taxi_trips")

fun Store.trip(id: Long): JsonObject =
    trips().objects().firstOrNull { it.long("id") == id } ?: throw ApiError(404, "taxi_trip_not_found", "找不到行程")

fun Store.tripByToken(token: String): JsonObject =
    trips().objects().firstOrNull { it.str("token") == token } ?: throw ApiError(404, "taxi_trip_not_found", "找不到行程")

/** Sets a trip's status and the times that go with it. */
fun setTripStatus(trip: JsonObject, status: String) {
    trip.addProperty("status", status)
    trip.addProperty("updatedAt", taxiNow())
    if (status == "picked_up") trip.addProperty("startedAt", taxiNow())
    if (status == "completed") trip.addProperty("completedAt", taxiNow())
}

/** A driver (a stored user) in TaxiDriver's shape. */
fun taxiDriverJson(user: JsonObject) = JsonObject().apply {
    addProperty("userId", user.long("id"))
    addProperty("name", user.str("displayName"))
    addProperty("plate", user.str("taxiPlate"))
    addProperty("vehicle", user.str("taxiVehicle"))
    addProperty("color", user.str("taxiColor"))
    addProperty("online", user.bool("taxiOnline"))
}

/** A stored trip in TaxiTrip's shape: its label and driver filled in, the token and reports left out. */
fun tripJson(store: Store, trip: JsonObject): JsonObject = trip.deepCopy().apply {
    remove("token")
    remove("reports")
    remove("driverUserId")
    addProperty("statusLabel", TAXI_STATUS_LABELS[trip.str("status")] ?: trip.str("status"))
    store.user(trip.long("driverUserId"))?.let { add("driver", taxiDriverJson(it)) }
}

/** A location body ({lat, lng, accuracy, heading, speed}) as a stored GeoPoint. */
fun geoPoint(body: JsonObject): JsonObject {
    if (!body.has("lat") || !body.has("lng")) throw ApiError(400, "taxi_bad_location", "缺少座標")
    return body.deepCopy().apply { addProperty("time", taxiNow()) }
}

fun taxiRoutes(r: Routes) {
    r.post("wp-json/wjx-taxi/v1/trips") { call ->
        val b = call.body()
        val scheduled = b.str("serviceType") == "reservation"
        if (listOf("requesterName", "contact", "pickupLabel", "destinationLabel").any { b.str(it).isBlank() }) {
            throw ApiError(400, "taxi_missing_fields", "請填寫姓名、聯絡電話、上車地點與目的地")
        }
        if (scheduled && b.str("scheduledAt").isBlank()) throw ApiError(400, "taxi_missing_time", "請填寫出發時間")
        val trip = JsonObject().apply {
            addProperty("id", call.store.nextId())
            addProperty("token", UUID.randomUUID().toString().replace("-", ""))
            addProperty("status", "pending")
            addProperty("serviceType", if (scheduled) "reservation" else "now")
            addProperty("scheduledAt", if (scheduled) b.str("scheduledAt") else "")
            for (key in listOf("requesterName", "contact", "pickupLabel", "destinationLabel", "note")) addProperty(key, b.str(key).trim())
            for (key in listOf("pickupLat", "pickupLng", "destinationLat", "destinationLng")) b.get(key)?.takeIf { !it.isJsonNull }?.let { add(key, it) }
            addProperty("passengerCount", b.long("passengerCount").coerceAtLeast(1))
            addProperty("createdAt", taxiNow())
            addProperty("updatedAt", taxiNow())
            add("reports", JsonArray())
        }
        call.store.trips().add(trip)
        mapOf(
            "success" to true,
            "tripId" to trip.long("id"),
            "token" to trip.str("token"),
            "trackUrl" to "{base}/taxi-track/?token=${trip.str("token")}",
            "status" to "pending",
            "statusLabel" to TAXI_STATUS_LABELS["pending"],
        )
    }

    r.get("wp-json/wjx-taxi/v1/track/{token}") { call ->
        mapOf("success" to true, "trip" to tripJson(call.store, call.store.tripByToken(call.param("token"))))
    }

    r.post("wp-json/wjx-taxi/v1/track/{token}/location") { call ->
        call.store.tripByToken(call.param("token")).add("passengerLocation", geoPoint(call.body()))
        mapOf("success" to true)
    }

    r.post("wp-json/wjx-taxi/v1/track/{token}/share") { call ->
        val trip = call.store.tripByToken(call.param("token"))
        mapOf("success" to true, "shareUrl" to "{base}/taxi-track/?token=${trip.str("token")}")
    }

    r.post("wp-json/wjx-taxi/v1/track/{token}/report") { call ->
        val trip = call.store.tripByToken(call.param("token"))
        val b = call.body()
        if (b.str("note").isBlank()) throw ApiError(400, "taxi_report_empty", "請填寫回報內容")
        trip.getAsJsonArray("reports").add(JsonObject().apply {
            addProperty("category", b.str("category"))
            addProperty("note", b.str("note"))
            addProperty("createdAt", taxiNow())
        })
        mapOf("success" to true, "message" to "已收到回報")
    }

    r.post("wp-json/wjx-taxi/v1/track/{token}/cancel") { call ->
        val trip = call.store.tripByToken(call.param("token"))
        if (trip.str("status") in setOf("picked_up", "completed", "cancelled")) {
            throw ApiError(409, "taxi_cannot_cancel", "行程已開始或已結束，無法取消")
        }
        setTripStatus(trip, "cancelled")
        mapOf("success" to true, "message" to "行程已取消")
    }
}
