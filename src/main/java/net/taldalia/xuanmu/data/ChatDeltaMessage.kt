/*
 * Carries the same message fields as ChatMessage, but with displayTime in place of createdAt; all
 * default to zero or empty.
 */
package net.taldalia.xuanmu.data

data class ChatDeltaMessage(
    val id: Long = 0,
    val senderType: String = "",
    val senderName: String = "",
    val body: String = "",
    val displayTime: String = ""
)
