/*
 * Tests taxi dispatch for staff. Two trips are requested through the app's own API client. One is
 * assigned to a driver and the other cancelled on the admin screen, and both are checked in the
 * store. The assigned trip is then looked for on the driver screen after the saved token is
 * switched to the driver's.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import net.taldalia.xuanmu.api.ApiFactory
import net.taldalia.xuanmu.api.TokenStore
import net.taldalia.xuanmu.data.TaxiCreateBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.long
import stubs.backend.str
import stubs.backend.trip

@RunWith(RobolectricTestRunner::class)
class TaxiAdminTest {
    @get:Rule val app = AppHarness("staff")

    /**
     * Blocks on the suspending createTrip call and returns the new trip's id.
     */
    private fun requestTrip(pickup: String) = runBlocking {
        ApiFactory.create(app.compose.activity).first.createTrip(TaxiCreateBody("王小明", "0912345678", pickup, "靈雲觀")).tripId
    }

    @Test fun aDispatcherAssignsATripThatTheDriverSeesAndCancelsAnother() {
        val older = requestTrip("台北車站")
        val newer = requestTrip("松山機場")
        app.open("taxiAdmin")
        app.waitFor("台北車站 → 靈雲觀")
        // Newest first: the first card is the newer trip.
        app.click("指派司機")
        app.click("陳大哥 · ABC-5678（離線）")
        app.waitFor("已指派給陳大哥")
        // With the newest trip first, the second 狀態 button belongs to the older trip.
        app.compose.onAllNodesWithText("狀態")[1].performClick()
        app.click("已取消")
        app.waitFor("已更新為已取消")
        app.backend.store.locked {
            assertEquals(3L, trip(newer).long("driverUserId"))
            assertEquals("assigned", trip(newer).str("status"))
            assertEquals("cancelled", trip(older).str("status"))
        }
        app.open("adminDrivers")
        app.waitFor("陳大哥｜ABC-5678")
        // Writing the driver's token into the app's store makes the next screens load as that
        // driver.
        TokenStore(app.compose.activity).token = app.backend.store.signIn("driver")
        app.open("driver")
        app.waitFor("松山機場 → 靈雲觀")
    }
}
