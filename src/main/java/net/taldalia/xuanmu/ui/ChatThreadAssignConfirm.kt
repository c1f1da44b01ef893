/*
 * Confirms assigning a staff member to a conversation. It hides the assign dialog at once, then,
 * in the given scope, sends the assignment with the staff id. On success it reloads the thread
 * state held in the passed-in holders through syncThread; on failure it sets error to the text
 * from regError.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AdminUser
import net.taldalia.xuanmu.data.ChatAssignBody
import net.taldalia.xuanmu.data.ChatMessage

class ChatThreadAssignConfirm(
    private val scope: CoroutineScope,
    private val showAssign: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val conversationId: Long,
    private val staff: AdminUser,
    private val rows: MutableState<List<ChatMessage>>,
    private val title: MutableState<String>,
    private val error: MutableState<String>,
    private val canReply: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val assignedLabel: MutableState<String>,
    private val initialized: MutableState<Boolean>,
    private val draft: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The dialog closes before the request starts, so it stays closed whether the call
        // succeeds or fails.
        setShowAssign(showAssign,false)
        scope.launch {
            val result = runCatching {
                vm.repo.api.chatAssign(
                    conversationId,
                    ChatAssignBody(staff.id),
                )
            }
            if (result.isSuccess) {
                syncThread(vm, conversationId, rows, title, error, canReply, status, assignedLabel, initialized, draft)
            }
            result.exceptionOrNull()?.let { setError(error,regError(it)) }
        }
    }
}
