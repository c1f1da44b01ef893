/*
 * Tests the albums screens against the backend. A visitor filters by category, opens an album and
 * sees its photo but no upload button. Staff run a full cycle: create a category and an album in
 * it, rename the album, add a YouTube item and an uploaded photo, delete the photo, then delete
 * the album. The store is checked after each step. The file-level gone helper waits for a text to
 * vanish, the counterpart of AppHarness.waitFor.
 */
package net.taldalia.xuanmu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.taldalia.xuanmu.ui.YouTubePlayerActivity
import stubs.backend.albumCategories
import stubs.backend.objects
import stubs.backend.str

/**
 * Polls up to 10 seconds until no node carries the text, and throws on timeout; it proves a filter
 * or delete has removed an item rather than merely waiting for something new.
 */
private fun AppHarness.gone(text: String) =
    compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

@RunWith(RobolectricTestRunner::class)
class AlbumsTest {
    @get:Rule val app = AppHarness()

    @Test fun aVisitorBrowsesACategoryAndOpensAnAlbumWithItsPhotos() {
        app.open("albums")
        app.waitFor("香客大樓落成")
        app.click("法會活動")
        // The other category's album disappearing shows the category filter has applied before the
        // album is clicked.
        app.gone("香客大樓落成")
        app.click("新春點燈祈福")
        app.waitFor("新春點燈活動花絮。")
        app.compose.onNodeWithContentDescription("點燈儀式").assertExists()
        assertTrue(app.compose.onAllNodesWithText("上傳照片").fetchSemanticsNodes().isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AlbumsStaffTest {
    @get:Rule val app = AppHarness("staff")

    /**
     * Matches by title prefix, so the album is still found after the edit appends to its title; it
     * returns null once the album is deleted, which the final assertion relies on.
     */
    private fun album() = app.backend.store.locked { items("albums")!!.objects().firstOrNull { it.str("title").startsWith("平安宴花絮") } }

    @Test fun staffCreateACategoryAndAnAlbumInItAddAndDeleteItemsThenDeleteTheAlbum() {
        app.open("albums")
        app.click("管理分類")
        // Requiring a set-text action as well as the label picks the editable field, not a plain
        // text node with the same words.
        app.compose.onNode(hasSetTextAction() and hasText("分類名稱")).performTextInput("平安宴")
        app.click("儲存分類")
        app.waitFor("分類已儲存")
        // Keeps the stored category so its id can be compared with the album's category after
        // creation.
        val category = app.backend.store.locked { albumCategories(this).first { it.str("name") == "平安宴" } }
        app.click("關閉")

        app.click("新增相簿")
        // Index 0 is the first editable field inside the dialog, taken here as the album title.
        app.compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextInput("平安宴花絮")
        app.click("選擇分類")
        // Limiting the match to popup ancestors clicks the dropdown entry, not the category name
        // shown elsewhere on the page.
        app.compose.onNode(hasText("平安宴") and hasAnyAncestor(isPopup())).performClick()
        app.click("建立")
        app.waitFor("相簿內還沒有照片或影片")
        // The album's nested category object must carry the id of the category created above.
        assertEquals(category.str("id"), album()!!.getAsJsonObject("category").str("id"))

        app.click("編輯")
        app.waitFor("編輯相簿")
        app.compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextReplacement("平安宴花絮（修訂）")
        app.click("儲存")
        app.waitFor("相簿已更新")
        assertEquals("平安宴花絮（修訂）", album()!!.str("title"))

        // Once the link is added, the item's delete-video button appearing shows the item has been
        // stored and rendered.
        app.compose.onNode(hasSetTextAction() and hasText("YouTube 連結")).performTextInput("https://youtu.be/dQw4w9WgXcQ")
        app.click("加入影片")
        app.waitFor("刪除影片")
        app.compose.onNodeWithContentDescription("YouTube 影片縮圖").performClick()
        // Tapping the thumbnail starts another activity; the shadow records that intent, and the
        // class name and video_id extra are compared together as a pair.
        val player = shadowOf(app.compose.activity).nextStartedActivity
        assertEquals(YouTubePlayerActivity::class.java.name to "dQw4w9WgXcQ", player.component?.className to player.getStringExtra("video_id"))

        app.click("上傳照片")
        // Writes a generated PNG into the cache directory so its file uri can be returned as the
        // picker's result.
        val photo = File(app.compose.activity.cacheDir, "photo.png").apply { writeBytes(stubs.backend.solidPng(0x336699)) }
        val activity = shadowOf(app.compose.activity)
        // Answers the intent that the upload button started with RESULT_OK and the file uri, which
        // triggers the upload.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        app.waitFor("刪除照片")
        // Items keep insertion order: the video added first, then the photo.
        assertEquals(listOf("youtube", "photo"), album()!!.getAsJsonArray("items").objects().map { it.str("type") })

        // The photo's delete button may lie below the visible area, so it is scrolled into view
        // before clicking.
        app.compose.onAllNodesWithText("刪除照片")[0].performScrollTo()
        app.click("刪除照片")
        app.click("刪除")
        app.gone("刪除照片")
        assertEquals(listOf("youtube"), album()!!.getAsJsonArray("items").objects().map { it.str("type") })

        app.click("刪除相簿")
        app.click("刪除")
        // After the album is deleted the app returns to the list, shown by a seeded album title.
        app.waitFor("新春點燈祈福")
        assertEquals(null, album())
    }
}
