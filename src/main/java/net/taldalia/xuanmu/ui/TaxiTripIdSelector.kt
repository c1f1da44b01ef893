/*
 * Reduces a trip to its id, returned as an untyped value.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.AdminTaxiTrip

internal object TaxiTripIdSelector : (AdminTaxiTrip) -> Any {
  override fun invoke(trip: AdminTaxiTrip): Any = trip.id
}
