// Part of the stand-in for the temple's WordPress backend (the signed-in member's favorites), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import java.time.LocalDateTime

/** The user's favorites in the order added: favorites → user id → array of FavoriteItem-shaped objects. */
private fun favoritesOf(call: Call): JsonArray {
    val all = call.store.obj("favorites")
    val id = call.requireUser().long("id").toString()
    return all.getAsJsonArray(id) ?: JsonArray().also { all.add(id, it) }
}

/** The list answered newest first. */
private fun answer(items: JsonArray, extra: Map<String, Any>) =
    mapOf("success" to true, "items" to items.reversed(), "total" to items.size()) + extra

fun favoriteRoutes(r: Routes) {
    r.get("wp-json/xuanmu-app/v1/favorites") { call -> answer(favoritesOf(call), emptyMap()) }

    r.post("wp-json/xuanmu-app/v1/favorites/toggle") { call ->
        val body = call.body()
        val key = body.str("key").ifBlank { throw ApiError(400, "rest_invalid_param", "缺少收藏鍵值") }
        val items = favoritesOf(call)
        items.objects().filter { it.str("key") == key }.forEach { items.remove(it) }
        val favorited = body.bool("favorite")
        if (favorited) {
            body.remove("favorite")
            body.addProperty("createdAt", LocalDateTime.now().withNano(0).toString())
            items.add(body)
        }
        answer(items, mapOf("favorited" to favorited, "key" to key))
    }
}
