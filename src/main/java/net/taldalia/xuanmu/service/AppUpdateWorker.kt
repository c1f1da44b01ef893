/*
 * Downloads an APK update in the background, trying each supplied URL in turn until one yields a
 * file that passes the size, content-type, optional SHA-256 and archive checks. Progress and
 * outcome go through AppUpdater's mark calls in a fixed order: queued for each source, downloading
 * during the copy, then ready or failed. Bytes stream into AppUpdater.partFile and move to
 * AppUpdater.apkFile only after every check passes, so that path receives no file that failed a
 * check. A stopped worker returns retry rather than failure.
 */
package net.taldalia.xuanmu.service

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit

class AppUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Runs on the IO dispatcher because OkHttp's execute and the file writes block the thread.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Missing or blank entries are dropped, so an array holding only blanks counts as empty
        // and fails at once.
        val urls = inputData.getStringArray("urls")
            ?.toList()
            .orEmpty()
            .filter { it.isNotBlank() }
        // Lowercased for comparison; an empty value skips hash checking entirely.
        val expectedSha = inputData.getString("sha256")
            .orEmpty()
            .trim()
            .lowercase(Locale.ROOT)
        // Zero, including any negative input clamped up to zero, means no size is enforced and
        // progress falls back to the server's Content-Length.
        val expectedSize = inputData.getLong("expected_size", 0L)
            .coerceAtLeast(0L)
        val targetVersionCode = inputData.getInt("version_code", 0)
        val ctx = applicationContext

        if (urls.isEmpty()) {
            AppUpdater.markFailed(ctx, "更新伺服器沒有可用的 APK 下載網址")
            return@withContext Result.failure()
        }

        // The 15-minute call timeout caps each download as a whole, even while reads keep arriving
        // within the 120-second read timeout.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(15, TimeUnit.MINUTES)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()

        // Holds one message per failed source so the final failure can report them together.
        val errors = mutableListOf<String>()

        for ((sourceIndex, url) in urls.withIndex()) {
            // Checked before each source so a stopped worker does not open a new connection.
            if (isStopped) return@withContext Result.retry()
            val sourceName = if (urls.size > 1) "下載來源 ${sourceIndex + 1}/${urls.size}" else "下載更新"
            AppUpdater.markQueued(ctx, "$sourceName：正在連線…")
            // Clears leftovers from an earlier attempt before the new download writes.
            runCatching { AppUpdater.partFile(ctx).delete() }
            try {
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .header("Accept", "application/vnd.android.package-archive, application/octet-stream;q=0.9, */*;q=0.1")
                    .header("Cache-Control", "no-cache")
                    .header("User-Agent", "XuanmuAndroidUpdater/${Build.VERSION.RELEASE}")
                    .build()

                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                    val body = response.body ?: throw IllegalStateException("伺服器沒有回傳 APK 內容")
                    val headerContentType = body.contentType()?.toString().orEmpty().lowercase(Locale.ROOT)
                    // OkHttp reports -1 when the length is unknown, which becomes 0 here.
                    val advertisedSize = body.contentLength().takeIf { it > 0L } ?: 0L
                    // Example: expectedSize 0 and a Content-Length of 52428800 give a total of
                    // 52428800 bytes, shown as 50.0 MB.
                    val total = if (expectedSize > 0L) expectedSize else advertisedSize.coerceAtLeast(0L)

                    val part = AppUpdater.partFile(ctx)
                    FileOutputStream(part, false).use { out ->
                        body.byteStream().use { input ->
                            val buf = ByteArray(64 * 1024)
                            var downloaded = 0L
                            var lastUiAt = 0L
                            while (true) {
                                // Thrown instead of returning so the catch below turns
                                // cancellation into retry rather than logging it as a source
                                // error.
                                if (isStopped) throw InterruptedException("下載工作已取消")
                                val read = input.read(buf)
                                if (read < 0) break
                                if (read == 0) continue
                                out.write(buf, 0, read)
                                downloaded += read
                                val now = System.currentTimeMillis()
                                // Throttles progress reports to at most one per 250 ms.
                                if (now - lastUiAt >= 250L) {
                                    // Capped at 99 so the bar never shows completion before
                                    // validation; example: 26214400 of 52428800 bytes gives 50.
                                    val percent = if (total <= 0L) 0 else ((downloaded * 100L) / total).toInt().coerceIn(0, 99)
                                    val mb = downloaded.toDouble() / (1024.0 * 1024.0)
                                    val msg = if (total > 0L) {
                                        val totalMb = total.toDouble() / (1024.0 * 1024.0)
                                        "下載中 $percent%（${String.format(Locale.US, "%.1f", mb)} / ${String.format(Locale.US, "%.1f", totalMb)} MB）"
                                    } else {
                                        "下載中（${String.format(Locale.US, "%.1f", mb)} MB）"
                                    }
                                    AppUpdater.markDownloading(ctx, percent, downloaded, total, msg, response.request.url.toString())
                                    lastUiAt = now
                                }
                            }
                            // Forces the bytes to disk before the size and hash are read back from
                            // the file.
                            out.fd.sync()
                        }
                    }

                    val partSize = part.length()
                    if (partSize <= 0L) throw IllegalStateException("下載完成但 APK 檔案是空的")
                    if (expectedSize > 0L && partSize != expectedSize) {
                        throw IllegalStateException("APK 大小不符（$partSize / $expectedSize bytes）")
                    }
                    // Checked after the download because a server can return an HTML or JSON error
                    // page with a success status.
                    if (headerContentType.contains("text/html") || headerContentType.contains("application/json")) {
                        throw IllegalStateException("伺服器回傳的是 $headerContentType，不是 APK")
                    }
                    if (expectedSha.isNotBlank()) {
                        val actualSha = AppUpdater.sha256(part)
                        if (!actualSha.equals(expectedSha, ignoreCase = true)) {
                            throw IllegalStateException("APK SHA-256 驗證失敗")
                        }
                    }

                    // A non-null result is the rejection reason and becomes this source's error.
                    AppUpdater.validateArchive(ctx, part, targetVersionCode)?.let { reason ->
                        throw IllegalStateException(reason)
                    }

                    val finalFile = AppUpdater.apkFile(ctx)
                    // Removes any previous APK so the rename onto that path can succeed.
                    runCatching { finalFile.delete() }
                    // Rename can fail across filesystems; copy the bytes instead.
                    if (!part.renameTo(finalFile)) {
                        FileInputStream(part).use { input ->
                            FileOutputStream(finalFile).use { out -> input.copyTo(out) }
                        }
                        part.delete()
                    }

                    if (finalFile.exists() && finalFile.length() > 0L) {
                        AppUpdater.markReady(ctx, finalFile.length(), response.request.url.toString())
                        return@withContext Result.success()
                    }
                    throw IllegalStateException("APK 儲存失敗")
                }
            } catch (t: Throwable) {
                // Any other throwable, including HTTP errors and failed checks, records an error
                // and moves on to the next URL.
                if (t is InterruptedException) return@withContext Result.retry()
                // Each message is cut to 220 characters, and the exception's class name is used
                // when the message is missing or blank.
                errors += "來源 ${sourceIndex + 1}: ${t.message?.take(220).orEmpty().ifBlank { t.javaClass.simpleName }}"
                runCatching { AppUpdater.partFile(ctx).delete() }
            }
        }

        // The joined text of all source errors is capped at 800 characters.
        val error = errors.joinToString("；").take(800).ifBlank { "所有 APK 下載來源都失敗" }
        AppUpdater.markFailed(ctx, "更新下載失敗：$error")
        Result.failure()
    }
}
