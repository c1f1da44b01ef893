/*
 * Keeps the login token in private SharedPreferences. Reading gives an empty string when none is
 * saved, and setting it or clear(), which empties the whole xuanmu_auth file, is written
 * asynchronously through apply.
 */
package net.taldalia.xuanmu.api

import android.content.Context
import android.content.SharedPreferences

/**
 * 以简单键值存储持久化登录 Token。
 */
class TokenStore(context: Context) {
    private val sp: SharedPreferences =
        context.getSharedPreferences("xuanmu_auth", Context.MODE_PRIVATE)

    var token: String
        get() = sp.getString(KEY_TOKEN, "") ?: ""
        set(v) = sp.edit().putString(KEY_TOKEN, v).apply()

    fun clear() = sp.edit().clear().apply()

    companion object {
        private const val KEY_TOKEN = "token"
    }
}
