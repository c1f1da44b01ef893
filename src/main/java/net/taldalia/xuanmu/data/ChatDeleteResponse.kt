/*
 * Reports the outcome of a delete, with both flags defaulting to false and conversationId to zero.
 */
package net.taldalia.xuanmu.data

data class ChatDeleteResponse(
    val success: Boolean = false,
    val deleted: Boolean = false,
    val conversationId: Long = 0
)
