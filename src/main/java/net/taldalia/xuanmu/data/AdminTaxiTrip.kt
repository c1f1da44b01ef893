/*
 * Describes one taxi trip with its status, schedule, requester, route labels, note, optional
 * driver and timestamps; dates are kept as plain strings.
 */
package net.taldalia.xuanmu.data

data class AdminTaxiTrip(
    val id: Long = 0,
    val status: String = "",
    val statusLabel: String = "",
    val scheduledAt: String = "",
    val requesterName: String = "",
    val contact: String = "",
    val pickupLabel: String = "",
    val destinationLabel: String = "",
    val passengerCount: Int = 1,
    val note: String = "",
    val driver: AdminUser? = null,
    val createdAt: String = "",
    val updatedAt: String = ""
)
