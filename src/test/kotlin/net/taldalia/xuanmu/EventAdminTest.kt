/*
 * Drives the staff event editor end to end: it creates an event with a cover photo picked through
 * a faked ACTION_GET_CONTENT result, then edits the event's title and start date, then deletes it.
 * Each stage is checked against the backend's "events" items through stored(). The steps must run
 * in this order, because the edit and delete steps find the event by the title that the earlier
 * step saved.
 */
package net.taldalia.xuanmu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.ByteArrayInputStream
import java.time.LocalDate
import org.junit.Assert.assertEquals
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
class EventAdminTest {
    @get:Rule val app = AppHarness("staff")
    private val today = LocalDate.now()

    /**
     * Gives the first stored event whose title matches exactly, or null. A renamed or deleted
     * event therefore gives null, and the waits below rely on this.
     */
    private fun stored(title: String) = app.backend.store.locked { items("events")!!.objects().firstOrNull { it.str("title") == title } }

    @Test fun staffCreateAnEventWithACoverEditItAndDeleteIt() {
        app.open("activities")
        app.tap("＋ 新增活動")
        // The cover first: a focused text field would keep scrolling the form back to itself.
        app.tap("選擇活動封面")
        // The picked photo: the preview loads it from the stand-in, the upload reads it through the content resolver.
        val cover = Uri.parse("${app.backend.url}media/cover.png")
        shadowOf(app.compose.activity.contentResolver).registerInputStream(cover, ByteArrayInputStream(solidPng(0xc04040)))
        val shadow = shadowOf(app.compose.activity)
        // Drains the started activities until it reaches the picker that the cover tap launched.
        // That picker is then answered with RESULT_OK and the cover Uri.
        val picker = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(cover))
        app.waitFor("重新選擇活動封面")
        app.tap("立即公開")
        app.type("活動名稱＊", "觀音法會")
        app.type("開始日期＊", today.toString())
        app.tap("儲存並發布活動")
        app.waitFor("✏️ 編輯活動")
        // The saved image path must point at an uploaded event file, so the cover really went
        // through the upload.
        assertTrue(stored("觀音法會")!!.str("image").contains("/media/event-"))

        app.open("activities")
        app.tap("觀音法會")
        app.tap("✏️ 編輯活動")
        app.retype("活動名稱＊", "觀音法會（改期）")
        app.retype("开始日期", today.plusDays(1).toString())
        app.tap("儲存變更")
        // The edit is saved asynchronously, so the store is polled for up to 10 seconds for the
        // new title before its start date is read.
        app.compose.waitUntil(10_000) { stored("觀音法會（改期）") != null }
        assertEquals(today.plusDays(1).toString(), stored("觀音法會（改期）")!!.getAsJsonObject("event").str("start_date"))
        app.tap("✏️ 編輯活動")
        app.tap("刪除活動")
        app.tap("確定刪除")
        app.compose.waitUntil(10_000) { stored("觀音法會（改期）") == null }
        app.waitFor("＋ 新增活動")
    }
}
