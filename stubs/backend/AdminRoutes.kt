// Part of the stand-in for the temple's WordPress backend (admin summary, members and roles), used by the start command and the tests.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** A stored user in AdminUser's shape (its password and own capabilities left out). */
fun adminUserJson(store: Store, user: JsonObject): JsonObject = JsonObject().apply {
    for (key in listOf("id", "username", "displayName", "email", "personType", "memberLabel", "role", "taxiDriver",
        "taxiPlate", "taxiVehicle", "taxiColor", "taxiOnline", "registeredAt")) user.get(key)?.let { add(key, it) }
    addProperty("roleName", store.role(user.str("role"))?.str("name") ?: user.str("role"))
    add("roles", JsonArray().apply { add(user.str("role")) })
}

private fun Call.requireAnyCap(vararg caps: String): JsonObject {
    val u = requireUser()
    if (caps.none { it in store.caps(u) }) throw ApiError(403, "rest_forbidden", "沒有權限")
    return u
}

/** Creates ([user] null) or updates a user from an AdminUserSaveBody. */
private fun saveUser(call: Call, user: JsonObject?): Map<String, Any?> {
    val b = call.body()
    val username = b.str("username").trim()
    if (username.isBlank()) throw ApiError(400, "invalid_username", "請輸入帳號")
    if (call.store.userByLogin(username).let { it != null && it !== user }) throw ApiError(400, "existing_user_login", "帳號已被使用")
    if (call.store.role(b.str("role")) == null) throw ApiError(400, "invalid_role", "請選擇角色")
    val password = b.str("password")
    if (user == null && password.isBlank()) throw ApiError(400, "invalid_password", "請輸入密碼")
    val u = user ?: JsonObject().apply {
        addProperty("id", call.store.nextId())
        add("capabilities", JsonArray())
        addProperty("mbscAppReleaseAdmin", false)
        addProperty("taxiOnline", false)
        addProperty("registeredAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        call.store.list("users").add(this)
    }
    u.addProperty("username", username)
    if (password.isNotBlank()) u.addProperty("password", password)
    u.addProperty("displayName", b.str("displayName").ifBlank { username })
    u.addProperty("email", b.str("email"))
    u.addProperty("personType", if (b.str("personType") == "staff") "staff" else "member")
    u.addProperty("memberLabel", b.str("memberLabel"))
    u.addProperty("role", b.str("role"))
    u.addProperty("taxiDriver", b.bool("taxiDriver"))
    for (key in listOf("taxiPlate", "taxiVehicle", "taxiColor")) u.addProperty(key, b.str(key))
    return mapOf("success" to true, "user" to adminUserJson(call.store, u), "message" to if (user == null) "會員已新增" else "會員資料已更新")
}

fun adminRoutes(r: Routes) {
    r.get("wp-json/xuanmu-app/v1/admin/summary") { call ->
        val u = call.requireUser()
        val caps = call.store.caps(u)
        mapOf(
            "success" to true,
            "canViewMembers" to ("view_members" in caps || "manage_members" in caps),
            "canManageMembers" to ("manage_members" in caps),
            "canManageRoles" to ("manage_roles" in caps),
            "canManageDrivers" to ("manage_drivers" in caps),
            "canManageTaxi" to ("manage_taxi" in caps),
            "canViewSafety" to ("view_safety" in caps),
            "isAdministrator" to (u.str("role") == "administrator"),
            "user" to adminUserJson(call.store, u),
        )
    }
    r.get("wp-json/xuanmu-app/v1/admin/users") { call ->
        call.requireAnyCap("view_members", "manage_members")
        val search = call.query("search").orEmpty().trim()
        val users = call.store.list("users").objects().filter { u ->
            search.isEmpty() || listOf("username", "displayName", "email").any { u.str(it).contains(search, true) }
        }
        mapOf("success" to true, "items" to users.map { adminUserJson(call.store, it) }, "total" to users.size)
    }
    r.get("wp-json/xuanmu-app/v1/admin/users/{id}") { call ->
        call.requireAnyCap("view_members", "manage_members")
        val u = call.store.user(call.param("id").toLongOrNull() ?: 0) ?: throw ApiError(404, "not_found", "找不到會員")
        mapOf("success" to true, "user" to adminUserJson(call.store, u), "message" to "")
    }
    r.post("wp-json/xuanmu-app/v1/admin/users") { call ->
        call.requireCap("manage_members")
        saveUser(call, null)
    }
    r.post("wp-json/xuanmu-app/v1/admin/users/{id}") { call ->
        call.requireCap("manage_members")
        saveUser(call, call.store.user(call.param("id").toLongOrNull() ?: 0) ?: throw ApiError(404, "not_found", "找不到會員"))
    }
    r.get("wp-json/xuanmu-app/v1/admin/roles") { call ->
        call.requireAnyCap("manage_roles", "manage_members")
        mapOf(
            "success" to true, "items" to call.store.list("roles"), "capabilities" to call.store.list("capabilities"),
            "canManageRoles" to call.hasCap("manage_roles"),
        )
    }
    r.post("wp-json/xuanmu-app/v1/admin/roles/{role}") { call ->
        call.requireCap("manage_roles")
        val role = call.store.role(call.param("role")) ?: throw ApiError(404, "not_found", "找不到角色")
        if (!role.bool("editable")) throw ApiError(403, "rest_forbidden", "此角色不可修改")
        val known = call.store.list("capabilities").objects().map { it.str("key") }.toSet()
        val caps = call.body().getAsJsonArray("capabilities")?.map { it.asString }.orEmpty().filter { it in known }.distinct()
        role.add("capabilities", JsonArray().apply { caps.forEach { add(it) } })
        mapOf("success" to true, "message" to "角色權限已更新", "role" to role.str("key"), "capabilities" to caps)
    }
}
