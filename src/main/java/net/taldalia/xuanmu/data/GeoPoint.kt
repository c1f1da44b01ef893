/*
 * Location sample with coordinates that default to zero, optional accuracy, heading and speed, and
 * timestamp strings.
 */
package net.taldalia.xuanmu.data

data class GeoPoint(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val accuracy: Double? = null,
    val heading: Double? = null,
    val speed: Double? = null,
    val created_at: String = "",
    val time: String = ""
)
