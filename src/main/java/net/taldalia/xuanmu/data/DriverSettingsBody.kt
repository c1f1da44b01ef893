package net.taldalia.xuanmu.data

/** Request body for updating the driver's settings. */
data class DriverSettingsBody(
    val alertVolume: Int
)
