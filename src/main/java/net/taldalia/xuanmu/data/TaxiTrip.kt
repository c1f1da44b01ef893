/*
 * Holds one taxi trip: its status, schedule, pickup and destination with optional coordinates,
 * requester details, an optional driver, driver and passenger positions, and a path of points.
 */
package net.taldalia.xuanmu.data

/**
 * Every field has a default, so the class can be built with no arguments; passengerCount defaults
 * to 1.
 */
data class TaxiTrip(
    val id: Long = 0,
    val status: String = "",
    val statusLabel: String = "",
    val scheduledAt: String = "",
    val pickupLabel: String = "",
    val pickupLat: Double? = null,
    val pickupLng: Double? = null,
    val destinationLabel: String = "",
    val destinationLat: Double? = null,
    val destinationLng: Double? = null,
    val passengerCount: Int = 1,
    val requesterName: String = "",
    val contact: String = "",
    val note: String = "",
    val driver: TaxiDriver? = null,
    val driverLocation: GeoPoint? = null,
    val passengerLocation: GeoPoint? = null,
    val path: List<GeoPoint> = emptyList(),
    val googlePickup: String = "",
    val googleDestination: String = "",
    val startedAt: String? = null,
    val completedAt: String? = null
)
