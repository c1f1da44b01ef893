// Part of the stand-in for the temple's WordPress backend (wjx-nearby: recommended places, places to discover around a point, map tiles), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

private fun JsonObject.num(key: String): Double = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: 0.0

/** Great-circle distance in metres. */
private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.toRadians(1.0)
    val h = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 6_371_000 * asin(sqrt(h))
}

/** A stored place in NearbyPlace's shape, with its source and a Google Maps link to its coordinates. */
private fun placeOut(p: JsonObject, source: String): JsonObject = p.deepCopy().apply {
    addProperty("source", source)
    addProperty("googleMaps", "https://www.google.com/maps/search/?api=1&query=${p.num("lat")},${p.num("lng")}")
}

fun nearbyRoutes(r: Routes) {
    r.get("wp-json/wjx-nearby/v1/places") { call ->
        val category = call.query("category")
        val items = call.store.list("nearby_places").objects().filter { category == null || it.str("category") == category }
        mapOf("success" to true, "items" to items.map { placeOut(it, "wordpress") }, "source" to "wordpress", "cached" to false)
    }

    // The map's places of the category within radius metres of lat/lng, nearest first.
    r.get("wp-json/wjx-nearby/v1/discover") { call ->
        val lat = call.query("lat")?.toDoubleOrNull() ?: throw ApiError(400, "invalid_location", "缺少位置")
        val lng = call.query("lng")?.toDoubleOrNull() ?: throw ApiError(400, "invalid_location", "缺少位置")
        val radius = call.query("radius")?.toDoubleOrNull() ?: 3000.0
        val items = call.store.list("nearby_osm").objects()
            .filter { it.str("category") == call.query("category") && it.has("lat") && it.has("lng") }
            .map { it to metres(lat, lng, it.num("lat"), it.num("lng")) }
            .filter { it.second <= radius }.sortedBy { it.second }
        mapOf("success" to true, "items" to items.map { placeOut(it.first, "osm") }, "source" to "osm", "cached" to false)
    }

    // Map tiles (the app's map asks {xuanmu.baseUrl}tiles/<z>/<x>/<y>.png): a light image per tile.
    r.get("tiles/{z}/{x}/{y}") { call ->
        val rgb = "${call.param("z")}/${call.param("x")}/${call.param("y")}".hashCode() and 0x1f1f1f or 0xe0e0e0
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(solidPng(rgb, 256, 256)))
    }
}
