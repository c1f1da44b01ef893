/*
 * Wraps an API client and token store that one factory call creates together; login saves the
 * returned token and logout drops it.
 */
package net.taldalia.xuanmu.data

import android.content.Context
import android.os.Build

import net.taldalia.xuanmu.api.ApiFactory
import net.taldalia.xuanmu.api.TokenStore
import net.taldalia.xuanmu.api.XuanmuApi

class XuanmuRepository(context: Context) {
    val api: XuanmuApi
    val tokenStore: TokenStore

    init {
        val created = ApiFactory.create(context)
        api = created.first
        tokenStore = created.second
    }

    suspend fun login(username: String, password: String): LoginResponse {
        val body = LoginBody(username, password, "Android " + Build.MODEL)
        val response = api.login(body)
        // A token is stored only when login succeeds with a non-blank token; otherwise any earlier
        // token is kept.
        if (response.success && response.token.isNotBlank()) tokenStore.token = response.token
        return response
    }

    suspend fun logout() {
        // The local token is cleared even when the server call fails.
        runCatching { api.logout() }
        tokenStore.clear()
    }
}
