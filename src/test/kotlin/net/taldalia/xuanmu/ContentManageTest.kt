/*
 * As the staff user, creates a news item with a photo from the camera, renames it, and deletes it.
 * The stored HTML content is checked at each step. takePhoto acts as the camera app by answering
 * the capture intent the app starts. ContentManageMemberTest checks that a member sees no manage
 * entry and that the manage route directly shows the no-permission message.
 */
package net.taldalia.xuanmu

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.objects
import stubs.backend.solidPng
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class ContentManageTest {
    @get:Rule val app = AppHarness("staff")

    /**
     * Returns null when no news item has that exact title, which the deletion check relies on.
     */
    private fun news(title: String) = app.backend.store.locked { items("news")!!.objects().firstOrNull { it.str("title") == title } }

    /** The camera app's part: a photo where the app asked (its FileProvider uri), then OK. */
    private fun takePhoto() {
        val shadow = shadowOf(app.compose.activity)
        val request = shadow.nextStartedActivityForResult
        // EXTRA_OUTPUT is the uri where the app asked the camera to write; the `!!` fails the test
        // if the app did not supply one.
        val uri = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Reading that uri through the content resolver now yields a generated PNG, as if the
        // camera had written it.
        shadowOf(app.compose.activity.contentResolver).registerInputStreamSupplier(uri) { solidPng(0xC0392B).inputStream() }
        // The result carries no data intent, since a camera writes to the EXTRA_OUTPUT uri
        // instead.
        app.compose.runOnUiThread { shadow.receiveResult(request.intent, Activity.RESULT_OK, null) }
    }

    @Test fun staffCreatesANewsItemWithAPhotoEditsAndDeletesIt() {
        app.click("最新消息")
        app.click("⚙️ 管理內容")
        app.click("➕ 新增")
        app.type("標題", "春季祈福法會")
        app.type("內文（每行一段）", "歡迎信眾參加。")
        app.tap("📷 拍照加圖")
        takePhoto()
        // After the upload the editor inserts an img tag into the body text.
        app.waitFor("<img src=", substring = true)
        app.tap("儲存")
        app.waitFor("➕ 新增")
        // Each body line becomes a paragraph, followed by an img whose src is on the local backend
        // at any port, with a numbered image file name.
        assertTrue(news("春季祈福法會")!!.str("content").matches(Regex("<p>歡迎信眾參加。</p><img src=\"http://127.0.0.1:\\d+/media/image-\\d+.png\">")))
        app.compose.onNodeWithContentDescription("返回").performClick()
        app.click("春季祈福法會")
        app.waitFor("分享")
        app.compose.onNodeWithContentDescription("返回").performClick()
        app.click("⚙️ 管理內容")
        app.click("春季祈福法會")
        app.waitFor("歡迎信眾參加。", substring = true)
        app.retype("標題", "春季法會")
        app.tap("儲存")
        app.waitFor("➕ 新增")
        // Waits for idle so the save has settled before the store is read.
        app.compose.waitForIdle()
        // Renaming must keep the body unchanged up to the image.
        assertEquals("<p>歡迎信眾參加。</p>", news("春季法會")!!.str("content").substringBefore("<img"))
        app.click("春季法會")
        app.tap("刪除")
        app.click("確定刪除")
        // Back on the list, a seeded item shows once the deletion has finished.
        app.waitFor("每週六上午義診服務開始")
        assertNull(news("春季法會"))
    }
}

@RunWith(RobolectricTestRunner::class)
class ContentManageMemberTest {
    @get:Rule val app = AppHarness("member")

    @Test fun aMemberSeesNoManageEntry() {
        app.click("最新消息")
        app.waitFor("每週六上午義診服務開始")
        assertTrue(app.compose.onAllNodesWithText("⚙️ 管理內容").fetchSemanticsNodes().isEmpty())
        app.open("manage/news")
        // The route opened directly still shows the permission message.
        app.waitFor("目前帳號沒有管理此內容的權限。")
    }
}
