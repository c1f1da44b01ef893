/*
 * Wraps one status string, which has no default and is not checked.
 */
package net.taldalia.xuanmu.data

data class ChatStatusBody(
    val status: String,
)
