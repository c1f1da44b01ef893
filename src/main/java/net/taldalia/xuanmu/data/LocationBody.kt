/*
 * Holds one coordinate reading; accuracy, heading and speed are optional and default to null.
 */
package net.taldalia.xuanmu.data

data class LocationBody(
    val lat: Double,
    val lng: Double,
    val accuracy: Float? = null,
    val heading: Float? = null,
    val speed: Float? = null
)
