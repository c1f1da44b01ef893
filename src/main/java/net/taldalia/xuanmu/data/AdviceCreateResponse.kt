/*
 * Result of advice creation: success flag, id, title, status and message.
 */
package net.taldalia.xuanmu.data

data class AdviceCreateResponse(
    val success: Boolean = false,
    val id: Long = 0,
    val title: String = "",
    val status: String = "",
    val message: String = ""
)
