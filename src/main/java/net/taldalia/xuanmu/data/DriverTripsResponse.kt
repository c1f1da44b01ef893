package net.taldalia.xuanmu.data

/** The driver's pending and active trips plus online state. */
data class DriverTripsResponse(
    val success: Boolean = false,
    val pending: List<TaxiTrip> = emptyList(),
    val active: List<TaxiTrip> = emptyList(),
    val online: Boolean = false
)
