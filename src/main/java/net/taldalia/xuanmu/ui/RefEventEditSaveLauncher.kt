package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.EventCreateBody
import net.taldalia.xuanmu.data.EventMeta
import net.taldalia.xuanmu.service.EventReminderScheduler

/** 儲存活動：更新欄位、選圖上傳封面、重排提醒後導向詳情。 */
internal class RefEventEditSaveLauncher(
    private val scope: CoroutineScope,
    private val row: MutableState<ContentItem?>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val startDate: MutableState<String>,
    private val startTime: MutableState<String>,
    private val endDate: MutableState<String>,
    private val endTime: MutableState<String>,
    private val location: MutableState<String>,
    private val youtube: MutableState<String>,
    private val featured: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val category: MutableState<String>,
    private val lunar: MutableState<String>,
    private val albumId: MutableLongState,
    private val status: MutableState<String>,
    private val context: Context,
    private val id: Long,
    private val vm: MainViewModel,
    private val nav: NavController,
    private val cover: MutableState<Uri?>,
    private val msg: MutableState<String>,
) : () -> Unit {
    /**
     * Lets the instance be passed wherever a () -> Unit callback is expected; each call launches
     * its own save coroutine in the supplied scope.
     */
    override fun invoke() {
        launchSave()
    }

    private fun launchSave() {
        scope.launch {
            // When no row is loaded, the original body falls back to an empty string, and that is
            // what editableBody receives alongside the edited text.
            val orig = row.value?.content ?: ""
            // Text fields are trimmed before sending, while the two flags, category and status are
            // passed exactly as held; the same values are rebuilt below for the local copy.
            val b = EventCreateBody(
                title.value.trim(),
                editableBody(content.value, orig),
                startDate.value.trim(),
                startTime.value.trim(),
                endDate.value.trim(),
                endTime.value.trim(),
                location.value.trim(),
                youtube.value.trim(),
                featured.value,
                pinned.value,
                category.value,
                lunar.value.trim(),
                albumId.longValue,
                status.value,
            )
            // Remember which reminder lead days were active so they can be rescheduled after the update.
            val scheduled = listOf(7, 1, 0).filter { EventReminderScheduler.isScheduled(context, id, it) }
            // runCatching sends a thrown call error to onFailure, whereas a response with success
            // false falls to the else branch and shows the server's own message.
            runCatching { vm.repo.api.updateEvent(id, b) }
                .onSuccess { r ->
                    if (r.success) {
                        // The cover is uploaded only after the event update succeeds, and only
                        // when an image was picked.
                        cover.value?.let {
                            // A failed cover upload does not block the save.
                            runCatching { vm.repo.api.uploadEventCover(id, uriMultipartPart(context, it)) }
                        }
                        // Mirrors the request body, so reminders are rescheduled from the edited
                        // dates and times rather than from the stale row.
                        val meta = EventMeta(
                            startDate.value.trim(),
                            startTime.value.trim(),
                            endDate.value.trim(),
                            endTime.value.trim(),
                            location.value.trim(),
                            youtube.value.trim(),
                            featured.value,
                            pinned.value,
                            category.value,
                            lunar_label = lunar.value.trim(),
                            album_id = albumId.longValue,
                        )
                        // Builds a local copy from the edited values and hands it to the
                        // scheduler; any ContentItem fields not named here take their defaults.
                        val updated = ContentItem(
                            id,
                            title.value.trim(),
                            editableBody(content.value, orig),
                            event = meta,
                            status = status.value,
                        )
                        // Each lead found active before the update (checked among 7, 1 and 0 days)
                        // is cancelled and then scheduled again with the new times; leads that
                        // were off stay off, so if only 1 was active, only that reminder is
                        // replaced.
                        for (lead in scheduled) {
                            EventReminderScheduler.cancel(context, id, lead)
                            EventReminderScheduler.schedule(context, updated, lead)
                        }
                        vm.notifyActivitiesChanged()
                        msg.value = "活動已更新"
                        // popUpTo with inclusive pops the back stack through the existing detail
                        // entry for this event, so the edit screen and the old detail are replaced
                        // by a fresh one rather than stacked on top.
                        nav.navigate("detail/events/$id") {
                            popUpTo("detail/events/$id") { inclusive = true }
                        }
                    } else {
                        // On a rejected update the user stays on this screen with the returned
                        // message, and neither a cover upload nor any reminder change happens.
                        msg.value = r.message
                    }
                }
                .onFailure { msg.value = friendlyAdminError(it, "儲存") }
        }
    }
}
