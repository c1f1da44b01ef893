package net.taldalia.xuanmu.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored login token as a bearer token; requests go out unchanged when no one is signed in.
 */
class AuthInterceptor(private val store: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = store.token
        val request = if (token.isBlank()) chain.request()
        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        return chain.proceed(request)
    }
}
