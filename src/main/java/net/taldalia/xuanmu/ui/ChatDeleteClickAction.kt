/*
 * Handles a confirmed delete tap by calling the chat delete API in a coroutine on the given scope.
 * It then either navigates to the inbox or sets an error message, and it closes the confirmation
 * in every outcome.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

private class ChatDeleteClickAction(
    private val scope: CoroutineScope,
    private val deleting: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val conversationId: Long,
    private val nav: NavController,
    private val confirmDelete: MutableState<Boolean>,
    private val error: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // The flag is set synchronously, before the coroutine starts, so a second tap while the
        // request is pending returns here.
        if (deleting.value) return
        deleting.value = true
        scope.launch {
            // runCatching turns a thrown exception, such as a non-2xx HttpException, into the
            // onFailure branch instead of letting it escape the coroutine.
            runCatching { vm.repo.api.chatDelete(conversationId) }
                .onSuccess { response ->
                    // Only leave the thread when the server confirms this exact conversation was removed
                    if (response.success && response.deleted && response.conversationId == conversationId) {
                        confirmDelete.value = false
                        // Popping up to and including the existing inbox entry removes the deleted
                        // thread from the back stack.
                        nav.navigate("chatInbox") { popUpTo("chatInbox") { inclusive = true } }
                    } else {
                        confirmDelete.value = false
                        error.value = "刪除未成功，對話仍保留；請重新整理後再試。"
                    }
                }
                .onFailure { ex ->
                    confirmDelete.value = false
                    // 403 and 404 get their own messages; any other failure, including non-HTTP
                    // errors, goes through regError.
                    error.value = if ((ex as? HttpException)?.code() == 403) {
                        "只有具備刪除權限的技術／系統管理人員能刪除對話。"
                    } else if ((ex as? HttpException)?.code() == 404) {
                        "對話已不存在，請返回清單確認。"
                    } else {
                        regError(ex)
                    }
                }
            // The flag is reset after either branch runs, which lets the user retry after an
            // error.
            deleting.value = false
        }
    }
}
