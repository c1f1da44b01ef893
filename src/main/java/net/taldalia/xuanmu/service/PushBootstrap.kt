/*
 * Sets up Firebase Cloud Messaging from credentials fetched at runtime from the push host, then
 * reports the device's messaging token back to that host. start first applies any credentials
 * cached in shared preferences, then asynchronously fetches fresh config; an enabled, complete
 * config is cached and handed to initialize. initialize creates the default FirebaseApp if none
 * exists, posts the token directly through registerToken and also enqueues a unique
 * PushTokenSyncWorker job. registerToken falls back to that worker on I/O failures and retryable
 * status codes.
 */
package net.taldalia.xuanmu.service

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import java.util.concurrent.TimeUnit
import net.taldalia.xuanmu.api.TokenStore
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object PushBootstrap {
    /**
     * One client is shared by the config fetch and every token post.
     */
    private val client = OkHttpClient()

    /** The push host; the xuanmu.baseUrl setting points it, like the backend's base URL, at another site. */
    internal val host: String get() = System.getProperty("xuanmu.baseUrl", "https://push.example/")

    /**
     * May be called repeatedly, because initialize skips an existing FirebaseApp and the sync job
     * uses KEEP. The cached path runs synchronously on the caller's thread before the request is
     * sent.
     */
    fun start(context: Context) {
        initializeFromCache(context)
        val request = Request.Builder()
            .url("${host}wp-json/app-push/v1/config")
            .get()
            .build()
        client.newCall(request).enqueue(object : Callback {
            // Network errors are ignored, so any cached credentials stay in effect until a later
            // start succeeds.
            override fun onFailure(call: Call, e: IOException) = Unit
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) return
                    // An empty or malformed body yields null and ends handling without touching
                    // the cache.
                    val json = runCatching { JSONObject(it.body?.string().orEmpty()) }.getOrNull() ?: return
                    // A missing flag counts as disabled, and the previously cached credentials are
                    // left in place.
                    if (!json.optBoolean("enabled", false)) return
                    // getString throws when a key is absent, and runCatching swallows that, so
                    // nothing is cached or initialized.
                    runCatching {
                        val appId = json.getString("application_id")
                        val apiKey = json.getString("api_key")
                        val projectId = json.getString("project_id")
                        val senderId = json.getString("sender_id")
                        // This is the same all-four-present check used by initializeFromCache.
                        if (appId.isNotBlank() && apiKey.isNotBlank() &&
                            projectId.isNotBlank() && senderId.isNotBlank()) {
                            context.getSharedPreferences("xuanmu_fcm_bootstrap", Context.MODE_PRIVATE)
                                .edit()
                                .putString("application_id", appId)
                                .putString("api_key", apiKey)
                                .putString("project_id", projectId)
                                .putString("sender_id", senderId)
                                .apply()
                            // If the cache already created the default app in this process,
                            // getApps is non-empty and the new values only take effect on a later
                            // launch.
                            initialize(context, appId, apiKey, projectId, senderId)
                        }
                    }
                }
            }
        })
    }

    private fun initializeFromCache(context: Context) {
        val cache = context.getSharedPreferences("xuanmu_fcm_bootstrap", Context.MODE_PRIVATE)
        val appId = cache.getString("application_id", "").orEmpty()
        val apiKey = cache.getString("api_key", "").orEmpty()
        val projectId = cache.getString("project_id", "").orEmpty()
        val senderId = cache.getString("sender_id", "").orEmpty()
        if (appId.isNotBlank() && apiKey.isNotBlank() && projectId.isNotBlank() && senderId.isNotBlank()) {
            initialize(context, appId, apiKey, projectId, senderId)
        }
    }

    private fun initialize(
        context: Context,
        appId: String,
        apiKey: String,
        projectId: String,
        senderId: String,
    ) {
        // Failures from Firebase setup or token retrieval are swallowed here.
        runCatching {
            // The check keeps initializeApp from running a second time for the default app.
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(
                    context,
                    FirebaseOptions.Builder()
                        .setApplicationId(appId)
                        .setApiKey(apiKey)
                        .setProjectId(projectId)
                        .setGcmSenderId(senderId)
                        .build(),
                )
            }
            FirebaseMessaging.getInstance().token.addOnSuccessListener { registerToken(context, it) }
            // The worker is also enqueued because the direct registration above may fail or never
            // fire.
            queueTokenSync(context)
        }
    }

    private fun queueTokenSync(context: Context) {
        val request = OneTimeWorkRequestBuilder<PushTokenSyncWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // With KEEP, a request under this name that is already pending or running wins, and this
        // one is dropped.
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
            "xuanmu_fcm_token_registration",
            ExistingWorkPolicy.KEEP,
            request,
        )
    }

    fun registerToken(context: Context, fcmToken: String) {
        // Blank tokens are never sent.
        if (fcmToken.isBlank()) return
        val bearer = TokenStore(context).token
        // JSONObject.quote escapes and wraps each value, so quotes or backslashes in the token
        // still produce valid JSON.
        val payload = """{"token":${JSONObject.quote(fcmToken)},"platform":"android","app_version":${JSONObject.quote("1.0.46")}}"""
        val request = Request.Builder()
            .url("${host}wp-json/app-push/v1/token")
            .apply {
                // Without a stored bearer the post is sent without an Authorization header.
                if (bearer.isNotBlank()) header("Authorization", "Bearer $bearer")
            }
            .post(payload.toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            // An I/O failure hands the retry to the background worker.
            override fun onFailure(call: Call, e: IOException) = queueTokenSync(context)
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // Timeouts, rate limiting and server errors are retried by the background worker
                    if (it.code == 408 || it.code == 429 || it.code >= 500) queueTokenSync(context)
                    // A 503 is both queued and logged here, while a 403 is only logged.
                    if (!it.isSuccessful) Log.w("XuanmuFCM", "FCM token association HTTP ${it.code}")
                }
            }
        })
    }
}
