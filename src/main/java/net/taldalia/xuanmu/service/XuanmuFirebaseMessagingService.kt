/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification and forwards
 * refreshed tokens to PushBootstrap. onMessageReceived resolves a title, body and route from the
 * message, then hands them to showNotification with the raw data map. showNotification picks a
 * channel from the "channel" data key and stops early if notifications are not allowed. Otherwise
 * it creates that channel and builds a MainActivity intent carrying the route and the other data
 * entries. It posts the notification under an id derived from a deduplication key.
 */
package net.taldalia.xuanmu.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.taldalia.xuanmu.MainActivity
import net.taldalia.xuanmu.R

class XuanmuFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Passes the refreshed token with this service as context; what registration does is
        // decided in PushBootstrap.
        PushBootstrap.registerToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data
        // The data payload wins over the notification payload, and the fixed default text is used
        // only when both lack a title; the body below follows the same order.
        val title = data["title"] ?: message.notification?.title ?: "太虛靈雲觀"
        val body = data["body"] ?: message.notification?.body ?: "您有一則新通知"
        // A missing route becomes home, which then flows into the push_route extra and the
        // last-resort notification key.
        val route = data["route"] ?: "home"
        showNotification(title = title, body = body, route = route, data = data)
    }

    private fun showNotification(
        title: String,
        body: String,
        route: String,
        data: Map<String, String>
    ) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // An absent channel key becomes an empty string and so selects the general xuanmu_push
        // spec.
        val spec = channelSpec(data["channel"].orEmpty())
        // On Android 13 and later without POST_NOTIFICATIONS the message is dropped with only a
        // log warning; older versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.w("XuanmuFCM", "Notifications disabled by Android permission; check App Settings")
            return
        }
        // Notifications turned off by the user also drop the message silently, before any channel
        // is created.
        if (!manager.areNotificationsEnabled()) return
        // Android locks notification importance after the first creation.
        val channel = NotificationChannel(
            spec.id,
            spec.name,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = spec.description
            enableVibration(true)
        }
        // This runs on every message; for an id that already exists, Android only refreshes the
        // name and description.
        manager.createNotificationChannel(channel)
        val intent = Intent(this, MainActivity::class.java).apply {
            // With both flags, a MainActivity already on top is reused and gets the extras through
            // onNewIntent instead of a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("push_route", route)
            // Every other entry is copied with a push_ prefix, including channel and
            // notification_key; e.g. booking_id becomes push_booking_id.
            data.forEach { (key, value) ->
                if (key !in setOf("title", "body", "route")) putExtra("push_$key", value)
            }
        }
        // The same key reuses the notification id, so a repeated push replaces the earlier one.
        val notificationKey = data["notification_key"]?.takeIf { it.isNotBlank() }
            ?: data["booking_id"]?.takeIf { it.isNotBlank() }?.let { "booking:$it" }
            ?: data["registration_id"]?.takeIf { it.isNotBlank() }?.let { "registration:$it" }
            ?: data["content_id"]?.takeIf { it.isNotBlank() }?.let { "content:$it" }
            ?: "$route|$title|$body"
        // The key's hashCode serves as both request code and notification id; e.g. booking_id 42
        // gives booking:42, so a later push for it replaces the notification, and
        // FLAG_UPDATE_CURRENT refreshes the reused PendingIntent's extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationKey.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Builds against the channel created just above; chat routes get the message category and
        // all others get status.
        val notification = NotificationCompat.Builder(this, spec.id)
            .setSmallIcon(R.drawable.ic_ref_bell)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setCategory(if (route == "chat") "msg" else "status")
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setContentIntent(pendingIntent)
            .build()
        // Any failure while posting is logged rather than thrown out of the service.
        runCatching { manager.notify(notificationKey.hashCode(), notification) }
            .onFailure { Log.w("XuanmuFCM", "Unable to show notification", it) }
    }

    private data class ChannelSpec(
        val id: String,
        val name: String,
        val description: String
    )

    /**
     * An unknown or empty key falls back to the general xuanmu_push channel.
     */
    private fun channelSpec(channel: String): ChannelSpec = when (channel) {
        "chat" -> ChannelSpec("xuanmu_chat_important_v1", "真人服務新訊息", "真人服務對話新訊息；開啟通知即可進入對話")
        "admin" -> ChannelSpec("xuanmu_admin", "宮方管理通知", "問事預約、線上報名與管理端即時通知")
        "events" -> ChannelSpec("xuanmu_events", "靈雲觀活動通知", "法會、活動與重要日期通知")
        "announcement" -> ChannelSpec("xuanmu_announcement", "靈雲觀公告通知", "最新消息、宮務公告與重要資訊")
        "service" -> ChannelSpec("xuanmu_service", "靈雲觀服務通知", "報名、預約與服務狀態通知")
        else -> ChannelSpec("xuanmu_push", "靈雲觀即時通知", "靈雲觀即時通知")
    }
}
