// Part of the stand-in for the temple's WordPress backend (public content collections and items), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A copy of a stored item ready to answer: its link filled in when the seed left it out. */
fun contentOut(resource: String, item: JsonObject): JsonObject = item.deepCopy().apply {
    if (str("link").isBlank()) addProperty("link", "{base}/$resource/${long("id")}/")
}

/** Published and not hidden (services and products carry a "visible" flag in their meta). */
fun isPublic(item: JsonObject): Boolean {
    val meta = item.getAsJsonObject("service") ?: item.getAsJsonObject("product")
    return item.str("status").ifBlank { "publish" } == "publish" && (meta?.has("visible") != true || meta.bool("visible"))
}

/** Pinned first, then newest first. */
val NEWEST_FIRST: Comparator<JsonObject> = compareBy<JsonObject>({ !it.bool("pinned") }).thenByDescending { it.str("date") }

fun contentRoutes(r: Routes) {
    r.get("wp-json/wjx52/v1/{resource}") { call ->
        val resource = call.param("resource")
        val stored = call.store.items(resource)
            ?: throw ApiError(404, "rest_no_route", "找不到符合網址和請求方式的路由。")
        val categoryId = call.query("category_id")?.toLongOrNull()
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val perPage = (call.query("per_page")?.toIntOrNull() ?: 50).coerceIn(1, 100)
        val matching = stored.objects()
            .filter { isPublic(it) }
            .filter { categoryId == null || it.getAsJsonObject("category")?.long("id") == categoryId }
            .sortedWith(NEWEST_FIRST)
        val items = JsonArray().apply {
            matching.drop((page - 1) * perPage).take(perPage).forEach { add(contentOut(resource, it)) }
        }
        mapOf(
            "items" to items,
            "total" to matching.size,
            "pages" to (matching.size + perPage - 1) / perPage,
            "version" to versionOf(items),
        )
    }

    r.get("wp-json/xuanmu-app/v1/content/{resource}/{id}") { call ->
        val resource = call.param("resource")
        val item = call.store.items(resource)?.objects()?.firstOrNull { it.long("id") == call.param("id").toLongOrNull() }
            ?: throw ApiError(404, "rest_post_invalid_id", "找不到內容")
        contentOut(resource, item)
    }
}
