package net.taldalia.xuanmu.data

/** Current driver profile together with the driver's alert and location settings. */
data class DriverMeResponse(
    val success: Boolean = false,
    val driver: TaxiDriver? = null,
    val alertVolume: Int = 80,
    val locationInterval: Int = 10
)
