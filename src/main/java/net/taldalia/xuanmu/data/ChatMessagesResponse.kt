/*
 * Wraps a list of ChatMessage; success defaults to false and items to an empty list.
 */
package net.taldalia.xuanmu.data

data class ChatMessagesResponse(
    val success: Boolean = false,
    val items: List<ChatMessage> = emptyList()
)
