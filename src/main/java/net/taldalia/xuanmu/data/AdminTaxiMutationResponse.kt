/*
 * Pairs a success flag and message with an optional trip, which defaults to null.
 */
package net.taldalia.xuanmu.data

data class AdminTaxiMutationResponse(
    val success: Boolean = false,
    val message: String = "",
    val trip: AdminTaxiTrip? = null
)
