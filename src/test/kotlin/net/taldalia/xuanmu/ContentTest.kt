/*
 * As a visitor, checks that lists and detail pages load from the backend. A news detail's rich
 * text is found by walking the Android view tree, because it is a TextView rather than a Compose
 * node. A product detail shows its price, and an unknown advice id shows HTTP 404.
 */
package net.taldalia.xuanmu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    @get:Rule val app = AppHarness()

    /** The rich text of a detail page is an Android TextView inside the Compose tree. */
    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()) else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { texts((v as ViewGroup).getChildAt(it)) }

    @Test fun listsAndDetailsComeFromTheBackend() {
        app.click("最新消息")
        app.click("香客大樓整修完成")
        // Polls the window's view tree, since the TextView's content arrives after the page opens.
        app.compose.waitUntil(10_000) { texts(app.compose.activity.window.decorView).any { "新增無障礙電梯與哺乳室" in it } }
        app.click("服務")
        app.click("結緣品")
        app.click("開運手珠")
        app.waitFor("💰 NT$ 680")
        app.open("detail/advice/999")
        // Id 999 is not in the store, so the detail request returns 404.
        app.waitFor("HTTP 404", substring = true)
    }
}
