/*
 * Lays out one taxi trip as a padded column of text lines (id and status, route, requester
 * details, driver), followed by a row of two buttons. The buttons change no trip data. Each only
 * stores this trip into the caller-owned assignTripState or statusTripState, so the caller decides
 * what to show once either state holds a trip.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.AdminTaxiTrip

@Composable
internal fun ColumnScope.TaxiTripCardContent(
  trip: AdminTaxiTrip,
  assignTripState: MutableState<AdminTaxiTrip?>,
  statusTripState: MutableState<AdminTaxiTrip?>,
) {
  Column(
    modifier = Modifier.padding(14.dp),
  ) {
    Text(
      text = "#${trip.id}｜${trip.statusLabel}",
      color = XuanmuRed,
      fontSize = 17.sp,
      fontWeight = FontWeight.Bold,
    )
    Text(
      text = "${trip.pickupLabel} → ${trip.destinationLabel}",
      modifier = Modifier.padding(top = 5.dp),
      fontWeight = FontWeight.Bold,
    )
    Text(
      text = "${trip.requesterName} · ${trip.contact} · ${trip.passengerCount} 人",
      color = Color.Gray,
      fontSize = 12.sp,
    )
    // With no driver, a fixed fallback label replaces the name. The plate is appended after a dot
    // only when it is non-null and not blank, so a blank plate leaves just the name.
    Text(
      text = "司機：${trip.driver?.displayName ?: "尚未指派"}${trip.driver?.taxiPlate?.takeIf { it.isNotBlank() }?.let { " · $it" } ?: ""}",
      modifier = Modifier.padding(top = 5.dp),
    )
    Row(modifier = Modifier.padding(top = 8.dp)) {
      Button(
        onClick = { assignTripState.value = trip },
        content = {
          Text("指派司機")
        },
      )
      Spacer(Modifier.width(8.dp))
      OutlinedButton(
        onClick = { statusTripState.value = trip },
        content = {
          Text("狀態")
        },
      )
    }
  }
}
