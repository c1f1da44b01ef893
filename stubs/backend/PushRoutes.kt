// Part of the stand-in for the temple's WordPress backend (app-push: push config and device tokens), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonObject

fun pushRoutes(r: Routes) {
    r.get("wp-json/app-push/v1/config") { call -> call.store.obj("push_config") }
    // Stores the device's FCM token with the member it belongs to (0 when sent without a login).
    r.post("wp-json/app-push/v1/token") { call ->
        val body = call.body()
        val token = body.get("token")?.asString.orEmpty()
        if (token.isBlank()) throw ApiError(400, "rest_missing_callback_param", "缺少 token")
        val tokens = call.store.list("push_tokens")
        tokens.objects().firstOrNull { it.str("token") == token }?.let { tokens.remove(it) }
        tokens.add(JsonObject().apply {
            addProperty("token", token)
            addProperty("user_id", call.user?.long("id") ?: 0)
            addProperty("platform", body.get("platform")?.asString.orEmpty())
        })
        mapOf("success" to true)
    }
}
