/*
 * Tests push handling for a signed-in member. It covers the push config cached in shared
 * preferences at start, a new token stored for that member, and an incoming data message posted as
 * a notification whose tap opens the route it names. The messaging service is built with
 * Robolectric, and its callbacks are called directly.
 */
package net.taldalia.xuanmu

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import net.taldalia.xuanmu.service.XuanmuFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.long
import stubs.backend.objects
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val app = AppHarness("member")
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test fun startCachesThePushConfigFromTheBackend() {
        val prefs = context.getSharedPreferences("xuanmu_fcm_bootstrap", Context.MODE_PRIVATE)
        // Polled, because the config is fetched and saved only after the app starts.
        app.compose.waitUntil(10_000) { prefs.getString("project_id", "") == "xuanmu-stand-in" }
    }

    @Test fun aNewTokenIsStoredForTheSignedInMember() {
        Robolectric.buildService(XuanmuFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        app.compose.waitUntil(10_000) {
            // The token must be stored against user id 1, the signed-in member.
            app.backend.store.locked { list("push_tokens").objects().any { it.str("token") == "fcm-token-1" && it.long("user_id") == 1L } }
        }
    }

    @Test fun aPushIsShownOnItsChannelAndOpensItsScreen() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val message = RemoteMessage.Builder("stand-in@fcm.googleapis.com")
            .addData("title", "法會通知").addData("body", "明早九點開始").addData("route", "myProfile").addData("channel", "events").build()
        Robolectric.buildService(XuanmuFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The message's channel "events" is posted on the channel xuanmu_events.
        assertEquals("xuanmu_events", posted.channelId)
        assertEquals("法會通知", shadowOf(posted).contentTitle)
        // Hands the notification's saved content intent to the running activity as a new intent,
        // as a tap would. The myProfile route then shows the member's name.
        app.compose.runOnUiThread { app.compose.activity.onNewIntent(shadowOf(posted.contentIntent).savedIntent) }
        app.waitFor("王小明", substring = true)
    }
}
