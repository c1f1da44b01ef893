/*
 * Checks the public palace page against its data. As staff, it also checks that new hours and a
 * new deity saved on the manage screens show up on that page. Also defines retype(), which the
 * other tests share.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Replaces the text of the field labelled [label]. */
fun AppHarness.retype(label: String, text: String) {
    waitFor(label)
    // Both matchers are needed: the node must accept text and carry the label, so plain text with
    // the same words is not chosen.
    compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)
}

@RunWith(RobolectricTestRunner::class)
class PalaceTest {
    @get:Rule val app = AppHarness()

    @Test fun thePalacePageShowsTheSeededPalace() {
        app.open("palace")
        app.waitFor("南投縣魚池鄉青松路 52 號")
        app.waitFor("開放時間：", substring = true)
        app.waitFor("049-289-5252")
        app.click("宗旨理念")
        app.waitFor("慈悲濟世", substring = true)
        app.waitFor("福德正神")
    }
}

// A text field in a dialog keeps Compose from getting idle on screens wider than 320dp (robolectric#8460).
@Config(qualifiers = "w320dp")
@RunWith(RobolectricTestRunner::class)
class PalaceManageTest {
    @get:Rule val app = AppHarness("staff")

    @Test fun staffChangeTheHoursAndAddADeityAndThePalacePageFollows() {
        app.open("palaceManage")
        app.waitFor("每日 06:00", substring = true)
        app.retype("Hours", "每日 07:00–20:00")
        app.tap("儲存")
        app.waitFor("宮廟資料已儲存")
        app.open("deitiesManage")
        app.tap("新增神尊")
        app.type("神尊名稱", "關聖帝君")
        app.tap("確定")
        app.tap("儲存")
        app.waitFor("神尊資料已儲存")
        app.open("palace")
        // The page shows the saved hours after the 開放時間： prefix, so the typed text must come back
        // exactly.
        app.waitFor("開放時間：每日 07:00–20:00")
        app.waitFor("關聖帝君")
    }
}
