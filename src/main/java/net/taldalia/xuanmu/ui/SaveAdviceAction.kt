/*
 * Validates the advice form, then creates the advice through model.repo.api in a coroutine on
 * scope, uploading a cover image afterwards when one is set. Progress and results go back through
 * the shared MutableState fields that the screen also reads. As a () -> Unit, an instance can
 * serve directly as a click callback.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AdviceCreateBody

internal class SaveAdviceAction(
    private val scope: CoroutineScope,
    private val title: MutableState<String>,
    private val message: MutableState<String>,
    private val content: MutableState<String>,
    private val saving: MutableState<Boolean>,
    private val model: MainViewModel,
    private val canPublish: Boolean,
    private val canMedia: Boolean,
    private val excerpt: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val publishNow: MutableState<Boolean>,
    private val coverUri: MutableState<Uri?>,
    private val context: Context,
    private val controller: NavController
) : () -> Unit {
    override fun invoke() {
        // A blank title or content stops here before saving is set, so no request is sent.
        if (title.value.isBlank()) {
            message.value = "請輸入標題"
            return
        }
        if (content.value.isBlank()) {
            message.value = "請輸入文章內容"
            return
        }
        // saving stays true until either onSuccess or onFailure resets it.
        saving.value = true
        message.value = "儲存勸世文中…"
        scope.launch {
            runCatching {
                val api = model.repo.api
                // Status is publish only when both publishNow and canPublish hold; publishNow true
                // with canPublish false still sends draft.
                val created = api.createAdvice(
                    AdviceCreateBody(
                        title = title.value.trim(),
                        content = content.value.trim(),
                        excerpt = excerpt.value.trim(),
                        pinned = pinned.value,
                        status = if (publishNow.value && canPublish) "publish" else "draft"
                    )
                )
                // A reply with success false or an id of zero or less becomes an exception
                // carrying the server message or a default, so it ends in onFailure.
                if (!created.success || created.id <= 0L) error(created.message.ifBlank { "建立勸世文失敗" })
                var coverNotice = ""
                // The cover upload needs created.id, so it runs after creation and is skipped when
                // no uri is set or canMedia is false.
                coverUri.value?.let { uri ->
                    if (canMedia) {
                        // A failed cover upload does not fail the whole save; it only adds a notice.
                        val cover = runCatching { model.repo.api.uploadAdviceCover(created.id, uriMultipartPart(context, uri)) }.getOrNull()
                        if (cover?.success != true) coverNotice = "，但封面上傳失敗"
                    }
                }
                created to coverNotice
            }.onSuccess { (created, coverNotice) ->
                model.notifyContentChanged()
                saving.value = false
                message.value = "完成：勸世文已建立$coverNotice"
                // Navigation follows the status the server returned, not the one requested; both
                // routes pop adviceCreate so back does not return to the form.
                if (created.status == "publish") {
                    controller.navigate("detail/advice/${created.id}") {
                        popUpTo("adviceCreate") { inclusive = true }
                    }
                } else {
                    controller.navigate("list/advice/勸世文") {
                        popUpTo("adviceCreate") { inclusive = true }
                        launchSingleTop = true
                    }
                }
            }.onFailure {
                saving.value = false
                message.value = it.message ?: "建立勸世文失敗"
            }
        }
    }
}
