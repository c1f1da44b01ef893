package net.taldalia.xuanmu.service

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.io.File
import java.security.MessageDigest
import net.taldalia.xuanmu.R
import net.taldalia.xuanmu.data.UpdateResponse

/**
 * Downloads, checks and installs app updates; the state of an update lives in the "xuanmu_app_update" preferences.
 */
object AppUpdater {
    const val STATE_IDLE = "idle"
    const val STATE_PREPARING = "preparing"
    const val STATE_DOWNLOADING = "downloading"
    const val STATE_READY = "ready"
    const val STATE_FAILED = "failed"

    private const val PREFS = "xuanmu_app_update"
    private const val KEY_PENDING_INSTALL = "pending_install_version"
    private const val WORK_NAME = "xuanmu_app_update"
    private const val PROGRESS_NOTIFICATION = 7301

    class Snapshot(val state: String, val message: String, val downloadedBytes: Long, val totalBytes: Long) {
        val active get() = state == STATE_PREPARING || state == STATE_DOWNLOADING
        val ready get() = state == STATE_READY
        val failed get() = state == STATE_FAILED
    }

    sealed class InstallResult {
        object Started : InstallResult()
        object PermissionRequired : InstallResult()
        object Queued : InstallResult()
        class Failed(val message: String) : InstallResult()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Keeps the checksum and size the update check gave for this release, for the download to be checked against. */
    fun rememberRelease(context: Context, info: UpdateResponse) {
        prefs(context).edit().putInt("release_version", info.latestVersionCode)
            .putString("release_sha256", info.apkSha256).putLong("release_size", info.apkSize).apply()
    }

    /** The state of the download of [versionCode]; another version's state reads as idle. */
    fun snapshot(context: Context, versionCode: Int): Snapshot {
        val p = prefs(context)
        if (p.getInt("version", 0) != versionCode) return Snapshot(STATE_IDLE, "", 0, 0)
        var state = p.getString("state", STATE_IDLE) ?: STATE_IDLE
        if (state == STATE_READY && !apkFile(context).isFile) state = STATE_IDLE
        return Snapshot(state, p.getString("message", "").orEmpty(), p.getLong("downloaded", 0), p.getLong("total", 0))
    }

    private fun mark(context: Context, state: String, message: String, downloaded: Long = 0, total: Long = 0) {
        prefs(context).edit().putString("state", state).putString("message", message)
            .putLong("downloaded", downloaded).putLong("total", total).apply()
    }

    fun markQueued(context: Context, message: String) = mark(context, STATE_PREPARING, message)

    fun markDownloading(context: Context, percent: Int, downloaded: Long, total: Long, message: String, url: String) =
        mark(context, STATE_DOWNLOADING, message, downloaded, total)

    fun markReady(context: Context, size: Long, url: String) = mark(context, STATE_READY, "下載完成，可以安裝更新", size, size)

    fun markFailed(context: Context, message: String) = mark(context, STATE_FAILED, message)

    fun partFile(context: Context): File = File(context.cacheDir, "update").apply { mkdirs() }.let { File(it, "xuanmu-update.apk.part") }

    fun apkFile(context: Context): File = File(context.cacheDir, "update").apply { mkdirs() }.let { File(it, "xuanmu-update.apk") }

    fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buf)
                if (read < 0) break
                digest.update(buf, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Why the archive may not be installed as this app's [versionCode], or null when it may. */
    fun validateArchive(context: Context, file: File, versionCode: Int): String? {
        val info = context.packageManager.getPackageArchiveInfo(file.path, 0) ?: return "下載的檔案不是有效的 APK"
        if (info.packageName != context.packageName) return "APK 套件名稱不符（${info.packageName}）"
        if (versionCode > 0 && info.longVersionCode != versionCode.toLong()) return "APK 版本不符（${info.longVersionCode} / $versionCode）"
        return null
    }

    /** Queues the download of [versionCode] from [urls]; one already running is kept unless [force]. */
    fun start(context: Context, urls: List<String>, versionCode: Int, force: Boolean = false): InstallResult {
        if (urls.isEmpty()) return InstallResult.Failed("更新伺服器沒有可用的 APK 下載網址")
        val p = prefs(context)
        if (!force && snapshot(context, versionCode).active) return InstallResult.Queued
        p.edit().putInt("version", versionCode).putStringSet("urls", urls.toSet()).apply()
        markQueued(context, "準備下載更新…")
        enqueue(context, urls, versionCode, if (force) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP)
        return InstallResult.Queued
    }

    /** Installs the downloaded [versionCode], or queues its download when it is not ready yet. */
    fun install(context: Context, urls: List<String>, versionCode: Int): InstallResult =
        if (snapshot(context, versionCode).ready) installDownloaded(context, versionCode) else start(context, urls, versionCode)

    /** Opens Android's installer on the downloaded APK, asking first for the install-unknown-apps permission when needed. */
    fun installDownloaded(context: Context, versionCode: Int): InstallResult {
        if (!snapshot(context, versionCode).ready) return InstallResult.Failed("更新檔尚未下載完成")
        val launch = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!context.packageManager.canRequestPackageInstalls()) {
            prefs(context).edit().putInt(KEY_PENDING_INSTALL, versionCode).apply()
            context.startActivity(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")).addFlags(launch)
            )
            return InstallResult.PermissionRequired
        }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile(context))
        return runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(launch or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
            InstallResult.Started
        }.getOrElse { InstallResult.Failed("無法開啟 Android 安裝程式：${it.message}") }
    }

    /** Shows the download's progress as a notification, and queues the download again when nothing is running it. */
    fun ensureProgressWindow(context: Context, snapshot: Snapshot) {
        val percent = if (snapshot.totalBytes > 0) (snapshot.downloadedBytes * 100 / snapshot.totalBytes).toInt() else 0
        val notification = NotificationCompat.Builder(context, "xuanmu_push")
            .setSmallIcon(R.drawable.ic_ref_bell)
            .setContentTitle("App 更新下載")
            .setContentText(snapshot.message)
            .setProgress(100, percent, snapshot.totalBytes <= 0)
            .setOngoing(snapshot.active)
            .build()
        runCatching { context.getSystemService(NotificationManager::class.java).notify(PROGRESS_NOTIFICATION, notification) }
        val p = prefs(context)
        val urls = p.getStringSet("urls", emptySet()).orEmpty().toList()
        if (snapshot.active && urls.isNotEmpty()) enqueue(context, urls, p.getInt("version", 0), ExistingWorkPolicy.KEEP)
    }

    /** Queues AppUpdateWorker with the checksum and size remembered for this release (none for another). */
    private fun enqueue(context: Context, urls: List<String>, versionCode: Int, policy: ExistingWorkPolicy) {
        val p = prefs(context)
        val sameRelease = p.getInt("release_version", 0) == versionCode
        val request = OneTimeWorkRequestBuilder<AppUpdateWorker>().setInputData(
            workDataOf(
                "urls" to urls.toTypedArray(),
                "sha256" to if (sameRelease) p.getString("release_sha256", "") else "",
                "expected_size" to if (sameRelease) p.getLong("release_size", 0) else 0L,
                "version_code" to versionCode,
            )
        ).build()
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(WORK_NAME, policy, request)
    }

    /** Installs the downloaded update that was waiting for the install-unknown-apps permission, if any. */
    fun resumePendingInstall(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val versionCode = prefs.getInt(KEY_PENDING_INSTALL, 0)
        if (versionCode <= 0 || !activity.packageManager.canRequestPackageInstalls()) return
        prefs.edit().remove(KEY_PENDING_INSTALL).apply()
        installDownloaded(activity, versionCode)
    }
}
