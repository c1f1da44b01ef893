/*
 * Tests a visitor's taxi request. A trip is requested, a problem is reported and the trip is
 * cancelled, each shown in the single stored trip. A request with no pickup is refused with
 * nothing stored.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.objects
import stubs.backend.str
import stubs.backend.trips

// A text field in a dialog keeps Compose from getting idle on screens wider than 320dp (robolectric#8460).
@Config(qualifiers = "w320dp")
@RunWith(RobolectricTestRunner::class)
class TaxiTest {
    @get:Rule val app = AppHarness()

    /**
     * Unlike the shared type(), this needs exactly one node with the label, and fails if several
     * match.
     */
    private fun type(label: String, text: String) {
        app.waitFor(label)
        app.compose.onNodeWithText(label).performTextInput(text)
    }

    private fun fill(pickup: String) {
        app.open("taxi")
        type("姓名", "王小明")
        type("聯絡電話", "0912345678")
        // An empty pickup leaves the field untouched, so the refusal path is taken.
        if (pickup.isNotEmpty()) type("上車地點", pickup)
        type("目的地", "靈雲觀")
        app.click("送出叫車")
    }

    @Test fun aRequestedTripIsTrackedReportedAndCancelled() {
        fill("台北車站")
        app.waitFor("｜等待派車", substring = true)
        app.click("回報問題")
        app.compose.onNodeWithText("問題說明").performTextInput("等太久")
        app.click("送出回報")
        app.waitFor("回報已送出")
        app.click("取消行程")
        app.waitFor("｜已取消", substring = true)
        val trip = app.backend.store.locked { trips().objects().single() }
        assertEquals("cancelled", trip.str("status"))
        assertEquals("等太久", trip.getAsJsonArray("reports")[0].asJsonObject.str("note"))
    }

    @Test fun anEmptyPickupIsRefused() {
        fill("")
        app.waitFor("請填寫上車地點")
        // The refused request must leave no trip in the store.
        assertEquals(0, app.backend.store.locked { trips().size() })
    }
}
