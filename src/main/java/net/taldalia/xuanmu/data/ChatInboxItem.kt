/*
 * Describes one inbox entry with its status, sender name, service, unread count, preview,
 * assignment label and time.
 */
package net.taldalia.xuanmu.data

data class ChatInboxItem(
    val id: Long = 0,
    val status: String = "open",
    val name: String = "",
    val serviceLabel: String = "",
    val serviceIcon: String = "",
    val unread: Int = 0,
    val preview: String = "",
    val assignedLabel: String = "",
    val time: String = ""
)
