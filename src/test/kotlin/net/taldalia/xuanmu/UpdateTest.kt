/*
 * Tests the in-app update for a release with versionCode 37, which is published into the backend
 * store before the app starts. With a matching SHA-256, the app asks for the install-unknown-apps
 * permission. Once that is granted and the activity resumes, it starts an ACTION_VIEW install of
 * the APK. With a wrong checksum it reports the failure and starts no install.
 */
package net.taldalia.xuanmu

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import net.taldalia.xuanmu.service.AppUpdater
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Store

/** An APK of this package at [versionCode], made with aapt for the tests. */
fun buildTestApk(versionCode: Int): ByteArray {
    val dir = Files.createTempDirectory("apk").toFile()
    File(dir, "AndroidManifest.xml").writeText(
        """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="net.taldalia.xuanmu" """ +
            """android:versionCode="$versionCode" android:versionName="1.0.$versionCode"><application/></manifest>"""
    )
    val apk = File(dir, "app.apk")
    // Needs aapt on the PATH and the framework resources at this fixed path. Only the manifest is
    // packaged.
    val p = ProcessBuilder("aapt", "package", "-f", "-M", File(dir, "AndroidManifest.xml").path,
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path).redirectErrorStream(true).start()
    // A failed aapt run throws, with its combined output as the message.
    check(p.waitFor() == 0) { p.inputStream.bufferedReader().readText() }
    return apk.readBytes()
}

/**
 * Stores the APK bytes as a file and points app_release at it, with its version, checksum and byte
 * size.
 */
private fun Store.publish(apk: ByteArray, sha256: String) {
    files["xuanmu-37.apk"] = apk
    val release = obj("app_release")
    release.addProperty("versionCode", 37)
    release.addProperty("versionName", "1.0.37")
    release.addProperty("apk", "xuanmu-37.apk")
    release.addProperty("sha256", sha256)
    release.addProperty("size", apk.size)
}

private val apk37 = buildTestApk(37)
/**
 * Lowercase hex, two digits per byte, 64 characters for SHA-256.
 */
private fun sha(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val app = AppHarness(seed = { publish(apk37, sha(apk37)) })

    @Test fun aNewerReleaseIsDownloadedCheckedAndInstalledAfterThePermission() {
        app.click("背景下載更新")
        app.waitFor("請允許『安裝未知應用程式』", substring = true, timeout = 60_000)
        val shadowApp = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowApp.nextStartedActivity.action)
        shadowOf(app.compose.activity.packageManager).setCanRequestPackageInstalls(true)
        // Going back to STARTED and resuming again lets the app see the granted permission on
        // resume and go on to the installer.
        app.compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        val installer = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
    }
}

@RunWith(RobolectricTestRunner::class)
class UpdateChecksumTest {
    @get:Rule val app = AppHarness(seed = { publish(apk37, "0".repeat(64)) })

    @Test fun aChecksumMismatchIsReportedAndNothingIsInstalled() {
        shadowOf(app.compose.activity.packageManager).setCanRequestPackageInstalls(true)
        app.click("背景下載更新")
        app.waitFor("重試下載", timeout = 60_000)
        val message = AppUpdater.snapshot(app.compose.activity, 37).message
        assertTrue(message, message.contains("APK SHA-256 驗證失敗"))
        val shadowApp = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // Drains every started activity. None of them may be an ACTION_VIEW install.
        assertTrue(generateSequence { shadowApp.nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }
}
