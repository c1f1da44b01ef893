/*
 * Pairs a body string with a clientMessageId; neither has a default, so both must be given.
 */
package net.taldalia.xuanmu.data

data class ChatReplyBody(
    val body: String,
    val clientMessageId: String,
)
