/*
 * As the staff user, tries to save an empty advice draft and expects the title prompt. It then
 * fills title and body, flips a toggle, and publishes. Finally it checks that the last stored
 * advice item has status "publish" and that the article reopens from the list.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class AdviceCreateTest {
    @get:Rule val app = AppHarness("staff")

    @Test fun staffWritesAnArticleThatShowsInTheAdviceList() {
        app.tap("勸世文")
        app.click("✍️ 撰寫勸世文")
        // Saving before any text is typed must produce the validation message, not a stored draft.
        app.tap("儲存勸世文草稿")
        app.waitFor("請輸入標題")
        app.compose.onNodeWithText("標題").performTextInput("知足常樂")
        app.compose.onNodeWithText("內容").performTextInput("知足者貧賤亦樂。")
        // Index 1 takes the second toggleable node on screen; the order of the toggles decides
        // which setting is switched.
        app.compose.onAllNodes(isToggleable())[1].performClick()
        app.tap("儲存並發布勸世文")
        app.waitFor("分享")
        // last() assumes the new article was appended at the end of the store's advice items.
        assertEquals("publish", app.backend.store.items("advice")!!.last().asJsonObject.str("status"))
        app.compose.onNodeWithContentDescription("返回").performClick()
        app.click("知足常樂")
        app.waitFor("分享")
    }
}
