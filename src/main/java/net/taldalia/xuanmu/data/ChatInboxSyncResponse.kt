/*
 * Pairs the inbox item list with one optional thread delta, which stays null unless it is given.
 */
package net.taldalia.xuanmu.data

data class ChatInboxSyncResponse(
    val success: Boolean = false,
    val items: List<ChatInboxItem> = emptyList(),
    val thread: ChatThreadDelta? = null
)
