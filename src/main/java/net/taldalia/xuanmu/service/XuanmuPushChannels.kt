/*
 * Creates the app's six push channels up front, using the same ids as the messaging service's
 * channelSpec. Android keeps the importance from a channel's first creation. So if this runs
 * before any push arrives, events, announcement and service stay at default importance instead of
 * the high importance the messaging service uses.
 */
package net.taldalia.xuanmu.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object XuanmuPushChannels {
    fun ensure(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channels = listOf(
            NotificationChannel("xuanmu_push", "靈雲觀即時通知", NotificationManager.IMPORTANCE_HIGH),
            NotificationChannel("xuanmu_admin", "宮方管理通知", NotificationManager.IMPORTANCE_HIGH),
            NotificationChannel("xuanmu_events", "靈雲觀活動通知", NotificationManager.IMPORTANCE_DEFAULT),
            NotificationChannel("xuanmu_announcement", "靈雲觀公告通知", NotificationManager.IMPORTANCE_DEFAULT),
            NotificationChannel("xuanmu_service", "靈雲觀服務通知", NotificationManager.IMPORTANCE_DEFAULT),
            NotificationChannel("xuanmu_chat_important_v1", "真人服務新訊息", NotificationManager.IMPORTANCE_HIGH)
        )
        channels.forEach(manager::createNotificationChannel)
    }
}
