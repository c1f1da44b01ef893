/*
 * Stores one message with its id, sender type and name, body, and createdAt text, all defaulting
 * to zero or empty.
 */
package net.taldalia.xuanmu.data

data class ChatMessage(
    val id: Long = 0,
    val senderType: String = "",
    val senderName: String = "",
    val body: String = "",
    val createdAt: String = ""
)
