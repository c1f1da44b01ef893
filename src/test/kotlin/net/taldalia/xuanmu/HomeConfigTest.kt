/*
 * Tests the staff screens that shape the home page: the home feed setting and the ticker manager.
 * Each test drives the UI, then checks the backend store under its lock and, for what the home
 * screen shows, the values held by MainViewModel. TickerManageTest changes the seed before the app
 * starts, and its tests read ticker items back by their text.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import net.taldalia.xuanmu.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.ApiError
import stubs.backend.long
import stubs.backend.objects
import stubs.backend.str

/**
 * ViewModelProvider returns the instance already kept for the compose activity, so these flows
 * hold what the screens hold.
 */
private fun AppHarness.vm() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

@RunWith(RobolectricTestRunner::class)
class HomeConfigTest {
    @get:Rule val app = AppHarness("staff")

    @Test fun staffShowTwoAdviceArticlesOnTheHomeScreen() {
        app.open("homeConfig")
        app.waitFor("勸世文")
        // Several nodes read 勸世文. Requiring a selectable one picks the feed option.
        app.compose.onNode(hasText("勸世文") and isSelectable()).performClick()
        app.retype("顯示筆數", "2")
        app.tap("儲存首頁設定")
        app.waitFor("首頁顯示設定已更新")
        app.open("home")
        app.waitFor("口說好話，心存善念")
        assertEquals(listOf(221L, 222L), app.vm().recent.value.map { it.id })
    }

    @Test fun theSettingIsReportedSavedWhenTheNewFeedFailsToLoad() {
        app.open("homeConfig")
        app.waitFor("勸世文")
        // From here on the advice feed answers 503. The setting must still be saved and reported
        // as saved.
        app.backend.routes.get("wp-json/wjx52/v1/advice") { throw ApiError(503, "feed_down", "暫時無法讀取") }
        app.compose.onNode(hasText("勸世文") and isSelectable()).performClick()
        app.tap("儲存首頁設定")
        app.waitFor("首頁顯示設定已更新")
        assertEquals("advice", app.backend.store.locked { obj("home_config").str("homeFeed") })
    }
}

// A text field in a dialog keeps Compose from getting idle on screens wider than 320dp (robolectric#8460).
@Config(qualifiers = "w320dp")
@RunWith(RobolectricTestRunner::class)
class TickerManageTest {
    // Nothing pinned, so the item added with order 1 is the one the home screen runs first.
    @get:Rule val app = AppHarness("staff") { list("ticker").objects().forEach { it.addProperty("pinned", false) } }
    /**
     * Gives all stored ticker items with exactly this text. The list is empty once the item is
     * deleted, and single() below also fails on duplicates.
     */
    private fun stored(text: String) = app.backend.store.locked { list("ticker").objects().filter { it.str("text") == text } }

    @Test fun staffAddEditAndDeleteATickerItemThatRunsOnTheHomeScreen() {
        app.open("tickerManage")
        app.tap("新增跑馬燈文字")
        app.type("文字內容", "除夕圍爐守歲")
        app.retype("顯示順序", "1")
        app.tap("＋")
        app.tap("儲存並套用")
        app.waitFor("跑馬燈已同步網站與 App")
        assertEquals(listOf(1L, 6L), stored("除夕圍爐守歲").single().let { listOf(it.long("order"), it.long("speed")) })
        app.open("home")
        app.waitFor("除夕圍爐守歲")

        app.open("tickerManage")
        app.waitFor("除夕圍爐守歲")
        app.compose.onAllNodesWithText("編輯")[0].performClick()
        app.retype("文字內容", "除夕圍爐守歲，初一開廟")
        app.tap("儲存並套用")
        app.waitFor("除夕圍爐守歲，初一開廟")
        app.compose.onAllNodesWithText("刪除")[0].performClick()
        app.tap("確定")
        // Waits on both the store and the view model's homeTicker, so the deletion has reached the
        // home data before the count is checked.
        app.compose.waitUntil(10_000) { stored("除夕圍爐守歲，初一開廟").isEmpty() && app.vm().homeTicker.value.none { it.text.startsWith("除夕") } }
        assertEquals(3, app.backend.store.locked { list("ticker").size() })
    }

    @Test fun anotherLinkTypeDropsTheTargetPickedForTheOldOne() {
        app.open("tickerManage")
        app.waitFor("本月起每週六上午開放義診服務")
        app.compose.onAllNodesWithText("編輯")[1].performSemanticsAction(SemanticsActions.OnClick)
        app.tap("最新消息")
        app.tap("活動")
        app.tap("儲存並套用")
        app.waitFor("跑馬燈已同步網站與 App")
        // Switching the link type from 最新消息 to 活動 saves link_id as 0, so the news target chosen
        // before is not kept.
        assertEquals(listOf("event", "0"), stored("本月起每週六上午開放義診服務").single().let { listOf(it.str("link_type"), it.str("link_id")) })
    }
}
