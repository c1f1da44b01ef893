/*
 * As the staff user, picks a test APK with versionCode 38 through the document picker, waits for
 * it to pass the check, and uploads it with release notes. It then publishes the release and
 * verifies the store's app_release object: version code, notes, and the stored file bytes.
 * Recreating the activity then runs the update check, which must offer version 1.0.38.
 */
package net.taldalia.xuanmu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.long
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class ApkReleaseTest {
    @get:Rule val app = AppHarness("staff")

    @Test fun theReleaseAdminUploadsAndPublishesAnApkThatTheUpdateCheckThenOffers() {
        val apk = buildTestApk(38)
        val file = File(Files.createTempDirectory("release").toFile(), "xuanmu-38.apk").apply { writeBytes(apk) }
        app.open("apkRelease")
        app.click("檢查其他檔案")
        // The picker result is delivered on the UI thread, where the activity's result handling
        // runs.
        app.compose.runOnUiThread {
            val picker = shadowOf(app.compose.activity).nextStartedActivityForResult
            // Asserting the action proves the button launched a document picker, so the result
            // below answers the right request.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            shadowOf(app.compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // Checking, uploading and publishing a file take longer than the default wait, hence the
        // 30-second timeouts.
        app.waitFor("✅ 檢查通過", timeout = 30_000)
        app.type("發布說明", "修正問題")
        app.tap("上傳 APK")
        app.waitFor("已取得 Upload ID", substring = true, timeout = 30_000)
        app.tap("確認發布…")
        app.click("發布")
        app.waitFor("已發布 1.0.38（38）", timeout = 30_000)
        app.backend.store.locked {
            val release = obj("app_release")
            assertEquals(38L, release.long("versionCode"))
            assertEquals("修正問題", release.str("notes"))
            // The files map, keyed by the release's apk value, must hold exactly the bytes that
            // were picked.
            assertArrayEquals(apk, files[release.str("apk")])
        }
        // Recreating the activity runs its startup update check again, now against the published
        // release.
        app.compose.activityRule.scenario.recreate()
        app.waitFor("發現新版本", timeout = 30_000)
        app.waitFor("1.0.38")
    }
}
