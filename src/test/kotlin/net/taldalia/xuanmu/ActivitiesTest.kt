package net.taldalia.xuanmu

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.long
import stubs.backend.objects

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    private val today = LocalDate.now()
    // The ritual (id 252) falls on today, so its day is on the calendar's first page whatever the date.
    @get:Rule val app = AppHarness("member", seed = {
        items("events")!!.objects().first { it.long("id") == 252L }.getAsJsonObject("event").addProperty("start_date", today.toString())
    })
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @After fun dropTestWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test fun aDayOfTheCalendarOpensItsEvent() {
        app.open("activities")
        app.waitFor("金母聖誕祈福法會")
        app.tap(today.dayOfMonth.toString())
        app.click("金母聖誕祈福法會")
        app.waitFor("🪔 法會")
        app.waitFor("就是今天")
        app.waitFor("📍 正殿與廟前廣場")
    }

    @Test fun aReminderGoesOffAsANotificationAndCanBeCancelled() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val work = WorkManager.getInstance(context)
        app.open("detail/events/253") // 週六義診, ten days ahead at 09:00
        app.tap("前 7 天")
        app.waitFor("已設定「前 7 天」提醒")
        val reminder = work.getWorkInfosForUniqueWork("event_reminder_253_7").get().single()
        val expected = Duration.between(LocalDateTime.now(), today.plusDays(3).atTime(8, 0)).toMillis()
        assertTrue(Math.abs(reminder.initialDelayMillis - expected) < 60_000)
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(reminder.id)
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("📅 7 天後｜週六義診", shadowOf(posted).contentTitle)

        app.tap("前 1 天")
        app.tap("✓ 前 1 天")
        app.waitFor("已取消「前 1 天」提醒")
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("event_reminder_253_1").get().single().state)
    }
}
