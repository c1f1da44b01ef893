/*
 * Carries a success flag, message id, status and message; omitted fields default to false, 0L or
 * an empty string.
 */
package net.taldalia.xuanmu.data

data class ChatMutationResponse(
    val success: Boolean = false,
    val messageId: Long = 0L,
    val status: String = "",
    val message: String = "",
)
