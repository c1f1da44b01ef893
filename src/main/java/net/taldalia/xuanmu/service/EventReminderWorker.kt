/*
 * Runs as a WorkManager job that reads one event's fields from its input data, makes sure a
 * high-importance reminder channel exists, and posts one notification that opens MainActivity when
 * tapped. Every return path reports success, including when notification permission is missing, so
 * WorkManager never retries the job.
 */
package net.taldalia.xuanmu.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import net.taldalia.xuanmu.MainActivity
import net.taldalia.xuanmu.R

/** Posts a single reminder notification for an event described by the input data. */
class EventReminderWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result {
        // Missing keys do not fail the job: numbers fall back to 0 and strings to empty text.
        val eventId = inputData.getLong("event_id", 0L)
        val title = inputData.getString("title").orEmpty()
        val date = inputData.getString("date").orEmpty()
        val time = inputData.getString("time").orEmpty()
        val location = inputData.getString("location").orEmpty()
        val daysBefore = inputData.getInt("days_before", 0)

        val mgr = applicationContext.getSystemService(NotificationManager::class.java)
        val channelId = "event_reminders"
        // The channel is created only once and reused on later runs.
        if (mgr.getNotificationChannel(channelId) == null) {
            mgr.createNotificationChannel(
                NotificationChannel(channelId, "宮務活動提醒", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "神明聖壽、法會與宮務活動提醒"
                    enableVibration(true)
                }
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Returning success rather than failure or retry stops WorkManager from rescheduling a
            // reminder that could never be shown.
            return Result.success()  // permission withheld — silently skip
        }

        // Using the event id as the request code keeps a separate PendingIntent for each event,
        // and FLAG_UPDATE_CURRENT refreshes one that already exists.
        val pi = PendingIntent.getActivity(
            applicationContext, eventId.toInt(),
            Intent(applicationContext, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // Offsets other than 0, 1 and 7 get the same label as 0.
        val whenWord = when (daysBefore) { 0 -> "今天"; 1 -> "明天"; 7 -> "7 天後"; else -> "今天" }
        // take(5) trims a time such as 19:30:00 to 19:30, and a date and time that are both empty
        // trim to blank and are dropped.
        val dateTimeLine = listOf(date + " " + time.take(5)).map { it.trim() }.filter { it.isNotBlank() }
        val body = (listOf(dateTimeLine.joinToString(" "), location)).filter { it.isNotBlank() }
            .joinToString(" · ")

        val notif = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("📅 $whenWord｜$title")
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentIntent(pi)
            .build()
        // Mixing the offset into the id lets one event show several reminders side by side, for
        // example event 123 with daysBefore 1 gives 1231 and with daysBefore 7 gives 1237, while
        // rerunning the same pair replaces its own notification.
        mgr.notify((eventId % 100000).toInt() * 10 + daysBefore, notif)
        return Result.success()
    }
}
