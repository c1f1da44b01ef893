/*
 * Handles the confirmed close/reopen prompt: it hides the prompt, then, in the given scope, asks
 * the API to flip the conversation's status and either resyncs the thread state or stores an error
 * message.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ChatMessage
import net.taldalia.xuanmu.data.ChatStatusBody

internal class ConfirmCloseAction(
    private val scope: CoroutineScope,
    private val confirmClose: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val conversationId: Long,
    private val status: MutableState<String>,
    private val rows: MutableState<List<ChatMessage>>,
    private val title: MutableState<String>,
    private val error: MutableState<String>,
    private val canReply: MutableState<Boolean>,
    private val assignedLabel: MutableState<String>,
    private val initialized: MutableState<Boolean>,
    private val draft: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The prompt is hidden before the request starts, so it closes even while the call is
        // pending or if it fails.
        confirmClose.value = false
        scope.launch {
            runCatching {
                // Only "closed" requests "open"; any other status, such as "open" or "pending",
                // requests "closed".
                vm.repo.api.chatStatus(
                    conversationId,
                    ChatStatusBody(if (status.value == "closed") "open" else "closed")
                )
            }.onSuccess {
                syncThread(vm, conversationId, rows, title, error, canReply, status, assignedLabel, initialized, draft)
            }.onFailure {
                error.value = regError(it)
            }
        }
    }
}
