/*
 * Carries a mutation's result: a success flag, an optional trip and a message.
 */
package net.taldalia.xuanmu.data

data class TripMutationResponse(
    val success: Boolean = false,
    val trip: TaxiTrip? = null,
    val message: String = ""
)
