/*
 * Renders a confirmation card for a created consult booking, with its code, date, start slot and
 * providers read from the shared result state. A button resets that result and the form states to
 * start a new booking.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import net.taldalia.xuanmu.data.ConsultBooking

// Confirmation card shown once a consult booking has been created.
@Composable
internal fun ConsultBookingItem(
    result: MutableState<ConsultBooking?>,
    selectedProviders: SnapshotStateList<String>,
    selectedDate: MutableState<String>,
    selectedTime: MutableState<String>,
    note: MutableState<String>,
    adminMode: Boolean
) {
    // The card reads result.value on every field, so it recomposes whenever the result state
    // changes.
    Card(Modifier.fillMaxWidth().padding(16.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFFF0F8EF))) {
        Column(Modifier.padding(16.dp)) {
            // adminMode picks the heading wording and also hides the customer hint further down.
            Text(if (adminMode) "預約已建立" else "預約已送出", color = Color(0xFF2E7D32), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // A null result or code shows the label with an empty value instead of failing.
            Text("預約編號：${result.value?.code ?: ""}", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
            // Date and slot start are joined by a space, so a null result renders as a single
            // space.
            Text("${result.value?.booking_date ?: ""} ${result.value?.slot_start ?: ""}", modifier = Modifier.padding(top = 5.dp))
            Text(result.value?.providers_label.orEmpty(), modifier = Modifier.padding(top = 4.dp))
            if (!adminMode) {
                // Only non-admin users see this lookup hint.
                Text("之後可直接用手機號碼，或使用預約編號查詢宮方確認狀態。", color = RefMuted, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
            }
            Button(
                // Clears the form so another booking can be made.
                onClick = remember {
                    {
                        selectedProviders.clear()
                        // Setting the result to null empties the booking data that this card
                        // displays.
                        result.value = null
                        selectedDate.value = ""
                        selectedTime.value = ""
                        note.value = ""
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = RefRed),
                modifier = Modifier.padding(top = 12.dp)
            ) { Text("重新預約") }
        }
    }
}
