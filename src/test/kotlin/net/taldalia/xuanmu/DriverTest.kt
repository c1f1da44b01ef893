/*
 * Driver tests run as the seeded "driver" user. In the first, a passenger trip is created through
 * the API. The driver then goes online with the toggle, which starts DriverForegroundService, and
 * steps the trip to completion. The alert volume is set to 40 and saved to the backend and to
 * local preferences. Going offline stops the service, and the passenger's tracking page then shows
 * the trip as completed. The second test drives the service directly through Robolectric. It
 * checks that location fixes are added to the accepted trip's path, that the new trip sounds one
 * alert, and that reports stop after the service is destroyed.
 */
package net.taldalia.xuanmu

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.coroutines.runBlocking
import net.taldalia.xuanmu.api.ApiFactory
import net.taldalia.xuanmu.data.OnlineBody
import net.taldalia.xuanmu.data.TaxiCreateBody
import net.taldalia.xuanmu.service.DriverForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import stubs.backend.long
import stubs.backend.objects
import stubs.backend.trips

@RunWith(RobolectricTestRunner::class)
class DriverTest {
    @get:Rule val app = AppHarness("driver")

    /**
     * The getter reads the activity's application on each use.
     */
    private val context get() = app.compose.activity.application
    /**
     * Uses the first element of the pair ApiFactory returns, built from the app context.
     */
    private val api get() = ApiFactory.create(context).first

    /**
     * Creates a trip through the API, blocking until the suspend call returns.
     */
    private fun requestTrip(pickup: String) = runBlocking { api.createTrip(TaxiCreateBody("王小明", "0912345678", pickup, "靈雲觀")) }

    /**
     * Up to 100 rounds, each running pending main-looper tasks and then sleeping 100 ms, so about
     * 10 seconds in all; the final assert reports a failure if the condition never held.
     */
    private fun until(done: () -> Boolean) {
        repeat(100) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertTrue(done())
    }

    @Test fun aDriverGoesOnlineAcceptsAndCompletesATripWhileThePassengerFollows() {
        // The trip's token is kept for opening the passenger tracking page at the end.
        val token = requestTrip("台北車站").token
        app.open("driver")
        app.waitFor("陳大哥｜ABC-5678")
        // onNode requires exactly one toggleable node on the driver screen, which is the online
        // switch.
        app.compose.onNode(isToggleable()).performClick()
        app.waitFor("上線接單")
        assertEquals(DriverForegroundService::class.java.name, shadowOf(context).nextStartedService.component?.className)
        // Each click waits for the next step's button to appear before pressing it.
        for (step in listOf("接單", "已抵達上車點", "乘客已上車", "完成行程")) app.click(step)
        app.waitFor("已更新為已完成")
        // Sets the slider's progress to 40 through its semantics action.
        app.compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        until { app.backend.store.locked { user(3)!!.long("alertVolume") } == 40L }
        // The volume is also kept locally under alert_volume in the xuanmu_driver preferences.
        assertEquals(40, context.getSharedPreferences("xuanmu_driver", Context.MODE_PRIVATE).getInt("alert_volume", 0))
        app.compose.onNode(isToggleable()).performClick()
        app.waitFor("離線")
        assertEquals(DriverForegroundService::class.java.name, shadowOf(context).nextStoppedService.component?.className)
        app.open("track/$token")
        app.waitFor("｜已完成", substring = true)
    }

    @Test fun theRunningServiceReportsLocationAndSoundsNewTripsUntilStopped() {
        // The driver goes online and accepts the first trip through the API, so the service finds
        // an accepted trip to report on.
        runBlocking { api.driverOnline(OnlineBody(true)); api.acceptTrip(requestTrip("台北車站").tripId) }
        // A second trip, left unaccepted, is the new offer the service should sound for.
        requestTrip("松山機場")
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A fix with the current time, which the service reads as the last known GPS location once
        // the permission is granted.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.0478; longitude = 121.517; time = System.currentTimeMillis() }
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // Starts the service with a token extra and runs create, then onStartCommand.
        val service = Robolectric.buildService(DriverForegroundService::class.java, Intent().putExtra("token", "t")).create().startCommand(0, 1)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // Size of the first stored trip's path, or 0 while it has none.
        val path = { app.backend.store.locked { trips().objects().first().getAsJsonArray("path")?.size() ?: 0 } }
        until { path() == 1 }
        // Advancing the main looper's clock by 10 seconds should lead to a second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        until { path() == 2 }
        // Only a trip not offered before sounds the alert.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        service.destroy()
        // After destroy, advancing 30 seconds and letting pending work run must add no further
        // path points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, path())
    }
}
