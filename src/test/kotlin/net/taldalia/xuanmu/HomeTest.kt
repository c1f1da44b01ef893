/*
 * Checks the public home screen against the backend's data and the menu. A second class, started
 * with backendDown, expects a load error containing ⚠️.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val app = AppHarness()

    @Test fun homeShowsThePalaceTickerAndFeedFromTheBackend() {
        app.waitFor("認識靈雲觀")
        app.waitFor("每週六上午義診服務開始")
        app.waitFor("金母聖誕祈福法會報名開始，名額有限")
        app.compose.onNodeWithText("會員").assertIsDisplayed()
        app.compose.onNodeWithContentDescription("選單").performClick()
        // Matched as a substring, so a menu entry that only contains 最新消息 also counts.
        app.waitFor("最新消息", substring = true)
    }

}

@RunWith(RobolectricTestRunner::class)
class HomeBackendDownTest {
    @get:Rule val app = AppHarness(backendDown = true)

    @Test fun aStoppedBackendShowsTheLoadError() {
        app.waitFor("⚠️", substring = true)
    }
}
