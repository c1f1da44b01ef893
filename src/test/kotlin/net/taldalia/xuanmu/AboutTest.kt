/*
 * A Robolectric test, run as a member through AppHarness, that walks the About page and then the
 * contact and orders pages. It checks the version name and code from BuildConfig, that the privacy
 * link starts an activity for AppConfig.PRIVACY_URL, that the update check reports the app as
 * current, and text on the contact and order pages.
 */
package net.taldalia.xuanmu

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @get:Rule val app = AppHarness("member")

    @Test fun aboutShowsTheVersionAndOpensALinkContactShowsThePalaceAndMyOrdersOpens() {
        app.open("aboutApp")
        app.waitFor("版本 ${BuildConfig.VERSION_NAME}（${BuildConfig.VERSION_CODE}）")
        app.click("隱私權政策")
        // Reads the intent that the link click started.
        assertEquals(AppConfig.PRIVACY_URL, shadowOf(app.compose.activity).nextStartedActivity.dataString)
        app.click("檢查更新")
        app.waitFor("目前已是最新版本")
        app.open("contact")
        app.waitFor("聯絡電話：049-289-5252")
        app.waitFor("南投縣魚池鄉青松路 52 號")
        app.open("myOrders")
        app.click("查看結緣品")
        app.waitFor("金母平安符")
    }
}
