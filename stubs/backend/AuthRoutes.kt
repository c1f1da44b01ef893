// Part of the stand-in for the temple's WordPress backend (login, logout, me), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime

/** Me's permission flags and the capability each one reads. */
val ME_FLAGS = mapOf(
    "canManageHome" to "manage_home",
    "canManageMembers" to "manage_members",
    "canManageRoles" to "manage_roles",
    "canManageDrivers" to "manage_drivers",
    "canManageTaxi" to "manage_taxi",
    "canCreateEvents" to "create_events",
    "canPublishEvents" to "publish_events",
    "canUploadEventMedia" to "upload_event_media",
    "canCreateAdvice" to "create_advice",
    "canPublishAdvice" to "publish_advice",
    "canUploadAdviceMedia" to "upload_advice_media",
)

/** A stored user in Me's shape (snake_case names, effective capabilities, flags computed from them). */
fun meJson(store: Store, user: JsonObject): JsonObject {
    val caps = store.caps(user)
    return JsonObject().apply {
        addProperty("id", user.long("id"))
        addProperty("display_name", user.str("displayName"))
        addProperty("email", user.str("email"))
        add("roles", JsonArray().apply { add(user.str("role")) })
        addProperty("person_type", user.str("personType").ifBlank { "member" })
        addProperty("member_label", user.str("memberLabel"))
        add("capabilities", JsonArray().apply { caps.forEach { add(it) } })
        addProperty("mbscAppReleaseAdmin", user.bool("mbscAppReleaseAdmin"))
        addProperty("taxiDriver", user.bool("taxiDriver"))
        for ((flag, cap) in ME_FLAGS) addProperty(flag, cap in caps)
    }
}

fun authRoutes(r: Routes) {
    r.post("wp-json/xuanmu-app/v1/login") { call ->
        val body = call.body()
        val user = call.store.userByLogin(body.str("username").trim())
        // A wrong login is answered as LoginResponse's failure (success false and the message), as the app reads it.
        if (user == null || user.str("password") != body.str("password")) {
            return@post mapOf("success" to false, "message" to "帳號或密碼錯誤")
        }
        val token = call.store.issueToken(user.long("id"))
        mapOf(
            "success" to true,
            "token" to token,
            "expiresAt" to LocalDateTime.now().plusDays(30).withNano(0).toString(),
            "user" to meJson(call.store, user),
            "message" to "登入成功",
        )
    }
    r.post("wp-json/xuanmu-app/v1/logout") { call ->
        call.token?.let { call.store.tokens.remove(it) }
        mapOf("success" to true, "message" to "已登出")
    }
    r.get("wp-json/xuanmu-app/v1/me") { call -> meJson(call.store, call.requireUser()) }
}
