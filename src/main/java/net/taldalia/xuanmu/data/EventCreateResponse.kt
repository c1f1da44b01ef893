/*
 * Outcome of creating an event; any missing value reads as false, zero or empty.
 */
package net.taldalia.xuanmu.data

data class EventCreateResponse(
    val success: Boolean = false,
    val id: Long = 0,
    val title: String = "",
    val status: String = "",
    val message: String = ""
)
