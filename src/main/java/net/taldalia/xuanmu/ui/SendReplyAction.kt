/*
 * Sends the trimmed draft as a reply tagged with the current draft id, then resyncs the thread or
 * stores an error, while the sending flag blocks overlapping sends.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import java.util.UUID
import net.taldalia.xuanmu.data.ChatMessage
import net.taldalia.xuanmu.data.ChatReplyBody

internal class SendReplyAction(
    private val draft: MutableState<String>,
    private val sending: MutableState<Boolean>,
    private val draftId: MutableState<String>,
    private val vm: MainViewModel,
    private val conversationId: Long,
    private val rows: MutableState<List<ChatMessage>>,
    private val title: MutableState<String>,
    private val error: MutableState<String>,
    private val canReply: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val assignedLabel: MutableState<String>,
    private val initialized: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // A draft of only spaces, or a call made while a send is running, returns without doing
        // anything.
        if (draft.value.isBlank() || sending.value) return
        sending.value = true
        val content = draft.value.trim()
        // The id is read before the suspending call, so the request carries the id that belonged
        // to this content.
        val currentDraftId = draftId.value
        runCatching {
            vm.repo.api.chatReply(conversationId, ChatReplyBody(content, currentDraftId))
        }.onSuccess {
            // Keep the draft if it was edited while the reply was being sent.
            if (draft.value.trim() == content) {
                draft.value = ""
                // A new random id marks the next draft as a separate reply.
                draftId.value = UUID.randomUUID().toString()
            }
            syncThread(vm, conversationId, rows, title, error, canReply, status, assignedLabel, initialized, draft)
        }.onFailure {
            error.value = regError(it)
        }
        // Cleared after either outcome so the next send can run.
        sending.value = false
    }
}
