/*
 * Describes a taxi request with requester, contact, pickup and destination labels, and optional
 * coordinates.
 */
package net.taldalia.xuanmu.data

/**
 * Only the first four fields are required; serviceType defaults to "now", passengerCount to 1, and
 * coordinates to null.
 */
data class TaxiCreateBody(
    val requesterName: String,
    val contact: String,
    val pickupLabel: String,
    val destinationLabel: String,
    val serviceType: String = "now",
    val scheduledAt: String = "",
    val passengerCount: Int = 1,
    val note: String = "",
    val pickupLat: Double? = null,
    val pickupLng: Double? = null,
    val destinationLat: Double? = null,
    val destinationLng: Double? = null,
    val website: String = ""
)
