package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.ChatMessage

/**
 * Reloads a thread from the server: its messages, and its title, status, assignee and reply right
 * from the inbox sync. A failed load only sets the error.
 */
internal suspend fun syncThread(
    vm: MainViewModel,
    conversationId: Long,
    rows: MutableState<List<ChatMessage>>,
    title: MutableState<String>,
    error: MutableState<String>,
    canReply: MutableState<Boolean>,
    status: MutableState<String>,
    assignedLabel: MutableState<String>,
    initialized: MutableState<Boolean>,
    draft: MutableState<String>
) {
    runCatching {
        // The inbox sync is fetched before the messages. If either call fails, nothing later in
        // the block runs, so rows, title, status, assignee and reply right all keep their old
        // values.
        val sync = vm.repo.api.chatInboxSync(conversationId)
        rows.value = vm.repo.api.chatMessages(conversationId).items
        // The title changes only when the sync list contains this conversation; otherwise the old
        // title stays.
        sync.items.firstOrNull { it.id == conversationId }?.let { title.value = it.name }
        sync.thread?.let {
            status.value = it.status
            assignedLabel.value = it.assignedLabel
            canReply.value = it.canReply
        }
    }.onFailure { error.value = regError(it) }
    // This is set after failure too, so the screen leaves its unloaded state either way.
    initialized.value = true
}
