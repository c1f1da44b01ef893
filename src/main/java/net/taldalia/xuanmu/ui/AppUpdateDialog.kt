/*
 * Shows an update prompt for an UpdateResponse and drives a download-then-install flow through
 * AppUpdater. One effect polls AppUpdater.snapshot in a loop to keep download state current. A
 * second effect starts installation once when the snapshot turns ready, guarded by installStarted.
 * The buttons pick their action from the snapshot: open the progress window while active, install
 * when ready, otherwise start a download from the deduplicated URL list. All per-dialog state is
 * keyed on latestVersionCode, so a response for another version starts fresh.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import net.taldalia.xuanmu.BuildConfig
import net.taldalia.xuanmu.data.UpdateResponse
import net.taldalia.xuanmu.service.AppUpdater

/**
 * Nothing counts unless published is true; after that any one condition is enough. For example,
 * with latestVersionCode 12 and VERSION_CODE 10, this returns true even if both server flags are
 * false.
 */
fun UpdateResponse.isUpdateAvailableForCurrentApp(): Boolean =
    published && (updateAvailable || hasUpdate || latestVersionCode > BuildConfig.VERSION_CODE || BuildConfig.VERSION_CODE < minimumVersionCode)

@Composable
fun AppUpdateDialog(info: UpdateResponse, onLater: () -> Unit) {
    val context = LocalContext.current
    // BuildConfig.VERSION_CODE is this app's own version code: a minimum above it makes the
    // dialog non-dismissable and hides the later button.
    val mustUpdate = info.forceUpdate || BuildConfig.VERSION_CODE < info.minimumVersionCode
    // The snapshot is read synchronously on creation, so the first frame already shows the current
    // download state instead of waiting for the polling effect.
    var snapshot by remember(info.latestVersionCode) { mutableStateOf(AppUpdater.snapshot(context, info.latestVersionCode)) }
    var actionMessage by remember(info.latestVersionCode) { mutableStateOf("") }
    var installStarted by remember(info.latestVersionCode) { mutableStateOf(false) }
    // List order sets the preference: apkDownloadUrl, then apkUrl, then apkSourceUrl. Blank
    // entries are dropped and equal ones collapse, so three identical URLs become a single entry.
    val downloadUrls = remember(info.apkDownloadUrl, info.apkUrl, info.apkSourceUrl) {
        listOf(info.apkDownloadUrl, info.apkUrl, info.apkSourceUrl)
            .filter { it.isNotBlank() }
            .distinct()
    }

    // The loop only ends when the effect is cancelled, which happens when the dialog leaves
    // composition or latestVersionCode changes. The interval is 350 ms while the snapshot is
    // active and 900 ms otherwise.
    LaunchedEffect(info.latestVersionCode) {
        while (true) {
            snapshot = AppUpdater.snapshot(context, info.latestVersionCode)
            // 下載中用較短的輪詢間隔
            delay(if (snapshot.active) 350L else 900L)
        }
    }
    // This effect re-runs when ready flips, so a finished download installs without a tap.
    // installStarted blocks a second automatic attempt for the same version. A Failed result
    // clears the flag so a later ready change can try again.
    LaunchedEffect(snapshot.ready, info.latestVersionCode) {
        if (snapshot.ready && !installStarted) {
            installStarted = true
            when (val result = AppUpdater.installDownloaded(context, info.latestVersionCode)) {
                AppUpdater.InstallResult.Started -> actionMessage = "已開啟 Android 安裝程式，請按『更新／安裝』完成升級"
                AppUpdater.InstallResult.PermissionRequired -> actionMessage = "請允許『安裝未知應用程式』；返回 App 後會自動繼續安裝"
                is AppUpdater.InstallResult.Failed -> {
                    installStarted = false
                    actionMessage = result.message
                }
                else -> Unit
            }
        }
    }

    AlertDialog(
        onDismissRequest = { if (!mustUpdate) onLater() },
        confirmButton = {
            Button(
                onClick = {
                    when {
                        // The button is disabled while active, so this branch runs only if the
                        // download became active after the last recomposition. It passes a freshly
                        // read snapshot to the progress window.
                        snapshot.active -> AppUpdater.ensureProgressWindow(context, AppUpdater.snapshot(context, info.latestVersionCode))
                        snapshot.ready -> when (val result = AppUpdater.install(context, downloadUrls, info.latestVersionCode)) {
                            AppUpdater.InstallResult.Started -> actionMessage = "已開啟 Android 安裝程式，請按『更新／安裝』完成升級"
                            AppUpdater.InstallResult.PermissionRequired -> actionMessage = "請允許『安裝未知應用程式』；返回 App 後會自動繼續安裝"
                            is AppUpdater.InstallResult.Failed -> actionMessage = result.message
                            else -> Unit
                        }
                        else -> when (val result = AppUpdater.start(context, downloadUrls, info.latestVersionCode)) {
                            // Clearing installStarted re-arms the auto-install effect for the
                            // download that was just queued.
                            AppUpdater.InstallResult.Queued -> {
                                actionMessage = "已在背景下載；請等待下載進度跑到 100%，再按『更新／安裝』開啟 Android 安裝器"
                                installStarted = false
                            }
                            is AppUpdater.InstallResult.Failed -> {
                                installStarted = false
                                actionMessage = result.message
                            }
                            else -> Unit
                        }
                    }
                },
                enabled = !snapshot.active
            ) {
                // The label follows the same priority as the click branches. A failed snapshot
                // only changes the wording, and a click on it still goes through start.
                Text(
                    when {
                        snapshot.active -> "下載中…"
                        snapshot.ready -> "更新／安裝"
                        snapshot.failed -> "重試下載"
                        else -> "背景下載更新"
                    }
                )
            }
        },
        dismissButton = {
            if (!mustUpdate) TextButton(onClick = onLater) { Text("稍後") }
        },
        title = { Text(if (mustUpdate) "需要更新 App" else "發現新版本") },
        text = {
            Column {
                Text(info.latestVersionName)
                if (info.releaseNotes.isNotBlank()) Text("\n${info.releaseNotes}")
                Text("\n${snapshot.message}")
                if (snapshot.active) {
                    LinearProgressIndicator(
                        progress = {
                            when {
                                // The fraction is clamped to 0..1; for example, 5 MB of 20 MB
                                // gives 0.25. With no known total, a small fixed value is shown
                                // instead: 0.04 while preparing and 0.08 otherwise.
                                snapshot.totalBytes > 0L -> (snapshot.downloadedBytes.toFloat() / snapshot.totalBytes.toFloat()).coerceIn(0f, 1f)
                                snapshot.state == AppUpdater.STATE_PREPARING -> 0.04f
                                else -> 0.08f
                            }
                        },
                        modifier = Modifier.padding(top = 10.dp)
                    )
                }
                if (actionMessage.isNotBlank()) Text("\n$actionMessage")
                // The snapshot is read again on click because the polling can lag by up to 350 ms.
                // If the download has finished by then, it installs at once; otherwise it asks
                // AppUpdater to show its progress window.
                if (snapshot.active) TextButton(
                    onClick = {
                        val latest = AppUpdater.snapshot(context, info.latestVersionCode)
                        if (latest.ready) {
                            val result = AppUpdater.install(context, downloadUrls, info.latestVersionCode)
                            when (result) {
                                AppUpdater.InstallResult.Started -> actionMessage = "已開啟 Android 安裝程式，請按『更新／安裝』完成升級"
                                AppUpdater.InstallResult.PermissionRequired -> actionMessage = "請允許『安裝未知應用程式』；返回 App 後會自動繼續安裝"
                                is AppUpdater.InstallResult.Failed -> actionMessage = result.message
                                else -> Unit
                            }
                        } else {
                            AppUpdater.ensureProgressWindow(context, latest)
                            actionMessage = "進度視窗已由 App 前景顯示；若下載已停在排程，App 會重新接手下載"
                        }
                    },
                    modifier = Modifier.padding(top = 4.dp)
                ) { Text("顯示下載進度視窗") }
                // The retry passes force = true. A result other than Queued or Failed keeps the
                // current snapshot message.
                if (snapshot.failed) TextButton(
                    onClick = {
                        val result = AppUpdater.start(context, downloadUrls, info.latestVersionCode, force = true)
                        actionMessage = when (result) {
                            AppUpdater.InstallResult.Queued -> "已重新加入背景下載佇列"
                            is AppUpdater.InstallResult.Failed -> result.message
                            else -> snapshot.message
                        }
                    },
                    modifier = Modifier.padding(top = 6.dp)
                ) { Text("重新下載此版本") }
            }
        }
    )
}
