/*
 * Notification result carrying bookings, latest id, unread count and server time, plus module and
 * bridge version strings.
 */
package net.taldalia.xuanmu.data

data class ConsultNotificationsResponse(
    val success: Boolean = false,
    val items: List<ConsultBooking> = emptyList(),
    val latestId: Long = 0,
    val unreadCount: Int = 0,
    val serverTime: String = "",
    val moduleVersion: String = "",
    val bridgeVersion: String = "",
)
