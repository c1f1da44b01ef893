/*
 * Tracking result holding a nullable trip; null and unsuccessful by default.
 */
package net.taldalia.xuanmu.data

data class TaxiTrackResponse(
    val success: Boolean = false,
    val trip: TaxiTrip? = null
)
