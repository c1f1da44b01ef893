/*
 * Renders the trip options of a taxi request form, plus its submit button and a status message,
 * all driven by MutableState holders that the caller creates and passes in. The option content
 * writes user input straight into those holders. The submit item passes the same holders, together
 * with pickup, destination, coordinates and contact fields, to the action built for the button's
 * click. Because both read the same objects, the action sees whatever the option fields hold when
 * the button is pressed.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * Declared as an extension on LazyItemScope so it can sit inside a lazy list item; the body uses
 * nothing from that scope.
 */
@Composable
internal fun LazyItemScope.TaxiRequestItemContent(
    now: MutableState<Boolean>,
    scheduled: MutableState<String?>,
    passengerCount: MutableState<String>,
    note: MutableState<String?>
) {
    Row(
        modifier = Modifier.padding(top = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both chips read the same flag, so exactly one is selected at a time; clicking the chip
        // that is already selected writes the same value and changes nothing.
        FilterChip(
            selected = now.value,
            onClick = { now.value = true },
            label = { Text("現在出發") },
            modifier = Modifier.padding(end = 8.dp)
        )
        FilterChip(
            selected = !now.value,
            onClick = { now.value = false },
            label = { Text("指定時間") }
        )
    }
    // The departure time field is only shown when a later time is chosen
    if (!now.value) {
        // A null time shows as an empty field, and any edit stores a string, so typing and then
        // clearing leaves "" rather than null.
        OutlinedTextField(
            value = scheduled.value.orEmpty(),
            onValueChange = { scheduled.value = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text("出發時間") }
        )
    }
    // The count is kept as raw text: nothing here checks that it is a number, so "abc" or "" is
    // stored as typed.
    OutlinedTextField(
        value = passengerCount.value,
        onValueChange = { passengerCount.value = it },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text("同行人數") },
        singleLine = true
    )
    // As with the time field, a null note displays empty and becomes "" once edited.
    OutlinedTextField(
        value = note.value.orEmpty(),
        onValueChange = { note.value = it },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text("溝通偏好") }
    )
}

/**
 * Holds every form holder so invoke can hand them all to the submit action and read the shared
 * submitting flag and message.
 */
class TaxiRequestSubmitItem(
    private val submitting: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val pickup: MutableState<String>,
    private val destination: MutableState<String>,
    private val message: MutableState<String>,
    private val context: Context,
    private val pickupLat: MutableState<Double?>,
    private val pickupLng: MutableState<Double?>,
    private val destinationLat: MutableState<Double?>,
    private val destinationLng: MutableState<Double?>,
    private val vm: MainViewModel,
    private val name: MutableState<String?>,
    private val contact: MutableState<String?>,
    private val now: MutableState<Boolean>,
    private val scheduled: MutableState<String?>,
    private val passengerCount: MutableState<String>,
    private val note: MutableState<String?>,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // A new click handler is built from the current holders on each recomposition, and the
        // button stays disabled while requestSubmitting(submitting) returns true, so it cannot be
        // pressed again during that time.
        Button(onClick = TaxiRequestSubmitAction(
            scope, pickup, destination, message, submitting, context, pickupLat, pickupLng,
            destinationLat, destinationLng, vm, name, contact, now, scheduled, passengerCount,
            note, nav
        ), modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp), enabled = !requestSubmitting(submitting), content = TaxiRequestButtonLabel(submitting))
        val s = requestMessage(message)
        // Nothing is drawn for an empty or whitespace-only message, so its padding leaves no gap
        // below the button.
        if (!s.isBlank()) {
            Text(
                text = requestMessage(message),
                // Failure and prompt messages are shown in red, everything else in gray
                color = if (requestMessage(message).contains("失敗") || requestMessage(message).contains(
                        "請"
                    )
                ) Color.Red else Color.Gray,
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 10.dp, bottom = 6.dp)
            )
        }
    }
}
