/*
 * Background WorkManager job that re-posts the FCM token to the push host's token endpoint.
 * PushBootstrap enqueues it under a unique name. It blocks for the token, sends the same JSON body
 * as registerToken and maps the response onto WorkManager results: success on 2xx, retry on 408,
 * 429, 5xx or any exception, and failure otherwise.
 */
package net.taldalia.xuanmu.service

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import net.taldalia.xuanmu.api.TokenStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PushTokenSyncWorker(
    ctx: Context,
    params: WorkerParameters,
) : Worker(ctx, params) {
    override fun doWork(): Result {
        return try {
            // If no token arrives within 20 s, Tasks.await throws, and the catch below turns that
            // into a retry.
            val fcmToken = Tasks.await(
                FirebaseMessaging.getInstance().token,
                20,
                TimeUnit.SECONDS,
            )
            // A null or blank token is retried instead of being posted.
            if (fcmToken.isNullOrBlank()) return Result.retry()
            val bearer = TokenStore(applicationContext).token
            val payload = JSONObject()
                .put("token", fcmToken)
                .put("platform", "android")
                .put("app_version", "1.0.46")
                .toString()
            val request = Request.Builder()
                .url("${PushBootstrap.host}wp-json/app-push/v1/token")
                .apply {
                    if (bearer.isNotBlank()) header("Authorization", "Bearer $bearer")
                }
                .post(payload.toRequestBody("application/json".toMediaType()))
                .build()
            // callTimeout caps the whole exchange, connect through body, at 25 s.
            val client = OkHttpClient.Builder()
                .callTimeout(25, TimeUnit.SECONDS)
                .build()
            client.newCall(request).execute().use { response ->
                when {
                    response.isSuccessful -> Result.success()
                    response.code == 408 || response.code == 429 || response.code >= 500 -> Result.retry()
                    else -> {
                        Log.w("XuanmuFCM", "Token registration rejected HTTP ${response.code}")
                        // Failure ends the chain, and no further attempts run until PushBootstrap
                        // enqueues the job again.
                        Result.failure()
                    }
                }
            }
        } catch (e: Exception) {
            // This covers the token timeout, I/O errors and Firebase errors alike, each of which
            // leads to a backed-off retry.
            Log.w("XuanmuFCM", "Token registration retry scheduled", e)
            Result.retry()
        }
    }
}
