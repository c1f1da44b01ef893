/*
 * Checks and submits the event form as a click callback. It reads the shared form states, sets the
 * saving flag, and sends one create request in a coroutine on the given scope. When a cover is
 * chosen and media is allowed, it then uploads the cover. On success it refreshes the view model's
 * activities, clears the saving flag, and navigates by the status the server returns. On failure
 * it clears the flag and shows the error in the message state.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.data.EventCreateBody

internal class SaveEventHandler(
    private val scope: CoroutineScope,
    private val title: MutableState<String>,
    private val message: MutableState<String>,
    private val startDate: MutableState<String>,
    private val saving: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val canPublish: Boolean,
    private val canMedia: Boolean,
    private val content: MutableState<String>,
    private val startTime: MutableState<String>,
    private val endDate: MutableState<String>,
    private val endTime: MutableState<String>,
    private val location: MutableState<String>,
    private val youtube: MutableState<String>,
    private val featuredHome: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val category: MutableState<String>,
    private val lunarLabel: MutableState<String>,
    private val albumId: MutableLongState,
    private val publishNow: MutableState<Boolean>,
    private val coverUri: MutableState<Uri?>,
    private val context: Context,
    private val nav: NavController,
) : () -> Unit {
    override fun invoke() {
        val t = title.value.trim()
        // The checks run before saving is set, so a blank title or start date only shows a prompt;
        // no request is sent and the button stays idle.
        if (t.isBlank()) { message.value = "請輸入活動名稱"; return }
        val sd = startDate.value.trim()
        if (sd.isBlank()) { message.value = "請選擇開始日期"; return }
        // Saving is set at once, before the coroutine starts, so the label switches to the spinner
        // without delay; both outcome branches set it back to false.
        saving.value = true; message.value = "儲存活動中…"
        scope.launch {
            runCatching {
                    val api = vm.repo.api
                    // Title, content, location, youtube and lunarLabel are trimmed, while dates,
                    // times and category are sent as they are. Status is "publish" only when both
                    // publishNow and canPublish hold; for example, publishNow true with canPublish
                    // false sends "draft".
                    val body = EventCreateBody(
                        title = title.value.trim(),
                        content = content.value.trim(),
                        startDate = startDate.value,
                        startTime = startTime.value,
                        endDate = endDate.value,
                        endTime = endTime.value,
                        location = location.value.trim(),
                        youtube = youtube.value.trim(),
                        featuredHome = featuredHome.value,
                        pinned = pinned.value,
                        category = category.value,
                        lunarLabel = lunarLabel.value.trim(),
                        status = if (publishNow.value && canPublish) "publish" else "draft",
                        albumId = albumId.longValue,
                    )
                    val created = api.createEvent(body)
                    // error() throws inside runCatching, so onFailure shows the server message, or
                    // the fallback if that message is blank. A response marked successful but with
                    // an id of 0 or less also counts as a failure.
                    if (!created.success || created.id <= 0) error(created.message.ifBlank { "建立活動失敗" })
                    var coverMsg = ""
                    // A failed cover upload only adds a warning; the event itself is kept.
                    coverUri.value?.let { uri ->
                        if (canMedia) {
                            // The inner runCatching turns an upload exception into null, and null
                            // is handled like an unsuccessful response. With no cover or no media
                            // permission, coverMsg stays empty.
                            val up = runCatching { api.uploadEventCover(created.id, uriMultipartPart(context, uri)) }.getOrNull()
                            coverMsg = if (up?.success == true) "" else "，但封面上傳失敗"
                        }
                    }
                    // The pair lets onSuccess read the created id and status together with the
                    // cover warning suffix.
                    created to coverMsg
                }.onSuccess { (created, coverMsg) ->
                    vm.notifyActivitiesChanged()
                    // The warning suffix is appended, so a failed cover upload still reports the
                    // event as created.
                    message.value = "完成：活動已建立$coverMsg"
                    saving.value = false
                    // The branch follows the status the server returned, not the status that was
                    // requested. launchSingleTop stops a duplicate copy of the destination from
                    // being stacked when it is already on top.
                    if (created.status == "publish") {
                        nav.navigate("detail/events/${created.id}") { launchSingleTop = true }
                    } else {
                        nav.navigate("activities") { launchSingleTop = true }
                    }
                }.onFailure { saving.value = false; message.value = it.message ?: "建立活動失敗" }
        }
    }
}
