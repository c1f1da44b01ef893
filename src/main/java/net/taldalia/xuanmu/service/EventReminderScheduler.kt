package net.taldalia.xuanmu.service

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.TimeUnit
import net.taldalia.xuanmu.data.ContentItem

/** An event's local reminders: one unique EventReminderWorker per event and lead (days before its start). */
object EventReminderScheduler {
    /** Reminders go off in the morning, or at the event's start when that is earlier. */
    private val MORNING = LocalTime.of(8, 0)

    private fun name(eventId: Long, daysBefore: Int) = "event_reminder_${eventId}_$daysBefore"

    /** Enqueues the reminder; false (nothing enqueued) when the event has no start date or its reminder day is past. */
    fun schedule(context: Context, item: ContentItem, daysBefore: Int): Boolean {
        val e = item.event ?: return false
        val day = runCatching { LocalDate.parse(e.start_date) }.getOrNull()?.minusDays(daysBefore.toLong()) ?: return false
        if (day.isBefore(LocalDate.now())) return false
        val time = runCatching { LocalTime.parse(e.start_time) }.getOrNull()?.let { minOf(it, MORNING) } ?: MORNING
        val delay = Duration.between(LocalDateTime.now(), day.atTime(time)).toMillis().coerceAtLeast(0)
        val request = OneTimeWorkRequestBuilder<EventReminderWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(
                workDataOf(
                    "event_id" to item.id, "title" to item.title, "date" to e.start_date, "time" to e.start_time,
                    "location" to e.location, "days_before" to daysBefore,
                )
            ).build()
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(name(item.id, daysBefore), ExistingWorkPolicy.REPLACE, request)
        return true
    }

    fun cancel(context: Context, eventId: Long, daysBefore: Int) {
        WorkManager.getInstance(context.applicationContext).cancelUniqueWork(name(eventId, daysBefore))
    }

    /** Whether the reminder waits to go off (it is done once shown or cancelled). */
    fun isScheduled(context: Context, eventId: Long, daysBefore: Int): Boolean =
        WorkManager.getInstance(context.applicationContext).getWorkInfosForUniqueWork(name(eventId, daysBefore)).get().any { !it.state.isFinished }
}
