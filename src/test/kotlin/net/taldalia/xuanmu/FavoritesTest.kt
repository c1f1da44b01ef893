/*
 * Checks the favorite heart for a signed-in member, on a news row and on an album, and the
 * favorites screen that filters and removes them. A separate class checks that a signed-out
 * visitor gets only a sign-in toast. storedKeys() reads the member's favorite keys from the
 * backend store, so each UI step is matched against the stored list.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.long
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @get:Rule val app = AppHarness("member")

    /**
     * The array is looked up under the member's id as text. If that key is missing, the result is
     * null rather than an empty list.
     */
    private fun storedKeys() = app.backend.store.locked { obj("favorites").getAsJsonArray(userByLogin("member")!!.long("id").toString())?.map { it.asJsonObject.str("key") } }

    @Test fun memberHeartsANewsRowThenFiltersAndRemovesItOnTheFavoritesScreen() {
        app.waitFor("每週六上午義診服務開始")
        // Index 0 is the first unfilled heart on screen. Here it is the news row whose key becomes
        // article:news:201.
        app.compose.onAllNodesWithText("♡")[0].performClick()
        app.waitFor("♥")
        assertEquals(listOf("article:news:201"), storedKeys())
        app.click("會員")
        app.click("我的收藏")
        app.click("活動")
        app.waitFor("這個分類尚無收藏。")
        app.click("文章")
        app.waitFor("每週六上午義診服務開始")
        app.click("♥")
        app.waitFor("尚無收藏", substring = true)
        assertEquals(emptyList<String>(), storedKeys())
    }

    @Test fun memberHeartsAnAlbumThenOpensItFromTheAlbumFilterAndRemovesIt() {
        app.open("albums")
        app.waitFor("新春點燈祈福")
        app.compose.onAllNodesWithText("♡")[0].performClick()
        app.waitFor("♥")
        assertEquals(listOf("album:261"), storedKeys())
        app.open("favorites")
        app.click("相簿")
        app.click("新春點燈祈福")
        app.waitFor("新春點燈活動花絮。")
        app.open("favorites")
        app.click("♥")
        app.waitFor("尚無收藏", substring = true)
        assertEquals(emptyList<String>(), storedKeys())
    }
}

@RunWith(RobolectricTestRunner::class)
class FavoritesSignedOutTest {
    @get:Rule val app = AppHarness()

    @Test fun theHeartAsksASignedOutVisitorToSignIn() {
        app.waitFor("每週六上午義診服務開始")
        app.compose.onAllNodesWithText("♡")[0].performClick()
        app.compose.waitForIdle()
        // Only the toast is checked, because nothing is stored for a visitor who is not signed in.
        assertEquals("請先登入會員才能收藏", ShadowToast.getTextOfLatestToast())
    }
}
