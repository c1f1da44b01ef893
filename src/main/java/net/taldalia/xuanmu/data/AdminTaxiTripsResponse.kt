/*
 * Pairs a success flag with lists of trips and driver users, all defaulting to false or empty.
 */
package net.taldalia.xuanmu.data

data class AdminTaxiTripsResponse(
    val success: Boolean = false,
    val items: List<AdminTaxiTrip> = emptyList(),
    val drivers: List<AdminUser> = emptyList()
)
