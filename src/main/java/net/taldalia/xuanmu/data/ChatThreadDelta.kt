/*
 * Holds a message list plus thread flags; with no arguments it reads as not missing, no messages,
 * no more, status "open" and no reply allowed.
 */
package net.taldalia.xuanmu.data

data class ChatThreadDelta(
    val missing: Boolean = false,
    val messages: List<ChatDeltaMessage> = emptyList(),
    val hasMore: Boolean = false,
    val status: String = "open",
    val assignedLabel: String = "",
    val canReply: Boolean = false,
)
