/*
 * Tests the nearby food screen in order. It shows recommendations first, then a discovery tap
 * refused while the location permission is missing, then a discovered list after the permission is
 * granted and a GPS fix is simulated, and last the map dialog with its markers.
 */
package net.taldalia.xuanmu

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Searches the view tree depth-first and returns the first MapView in child order, or null when
 * there is none.
 */
private fun mapIn(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::mapIn)

@RunWith(RobolectricTestRunner::class)
class NearbyTest {
    @get:Rule val app = AppHarness()

    @Test fun nearbyFoodShowsTheRecommendationsDiscoversAroundTheLocationAndOpensAPlaceOnTheMap() {
        app.open("servicesHub")
        app.click("周邊美食")
        app.waitFor("魚池阿嬤麵店")
        // Without the permission the recommendations stay and the permission is asked for.
        app.click("📍 探索目前位置附近")
        app.waitFor("請允許定位權限後再試一次")
        app.waitFor("紅茶故事館")

        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The grant and the simulated fix must both come before the second tap, which reads the
        // current location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 23.8805; longitude = 120.9300; time = System.currentTimeMillis()
        })
        app.click("📍 探索目前位置附近")
        app.waitFor("街角便當")
        app.waitFor("湖畔咖啡")
        // A recommendation not found near the simulated position must be gone from the discovered
        // list.
        assertTrue(app.compose.onAllNodesWithText("埔里米粉老店").fetchSemanticsNodes().isEmpty())

        app.compose.onAllNodesWithText("地圖")[0].performClick()
        app.waitFor("周邊地圖")
        val map = mapIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Markers are compared in overlay order: the opened place first, then the user's position.
        assertEquals(listOf("⭐ 魚池阿嬤麵店", "我的位置"), map.overlays.filterIsInstance<Marker>().map { it.title })
    }
}
