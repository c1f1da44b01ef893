/*
 * Builds one Retrofit client whose OkHttp layer runs every request through AuthInterceptor. It
 * returns the API paired with the same TokenStore given to that interceptor, so a token saved
 * through the store applies to later requests.
 */
package net.taldalia.xuanmu.api

import android.content.Context
import java.util.concurrent.TimeUnit
import net.taldalia.xuanmu.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 构建 Retrofit 接口和对应的 TokenStore。
 */
object ApiFactory {
    fun create(context: Context): Pair<XuanmuApi, TokenStore> {
        val app = context.applicationContext
        val store = TokenStore(app)
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(store))
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
        // A set xuanmu.baseUrl system property replaces AppConfig.BASE_URL; Retrofit requires the
        // chosen URL to end in a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("xuanmu.baseUrl", AppConfig.BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(XuanmuApi::class.java) to store
    }
}
