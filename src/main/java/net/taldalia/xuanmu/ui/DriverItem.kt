/*
 * Renders a card for the driver's own status: a header with name and plate, an online switch, and
 * a notification volume slider with a reset button. The caller owns all state as mutable states,
 * and this composable only reads and writes them. Network calls go through vm.driverApi inside
 * coroutines launched on the given scope. Toggling the switch calls online or offline, then
 * reloads the profile and trips so the UI follows the server's answer. A failed call shows its
 * message as a long toast rather than propagating.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.DriverMeResponse
import net.taldalia.xuanmu.data.DriverTripsResponse

@Composable
internal fun LazyItemScope.DriverItem(
    driverMe: MutableState<DriverMeResponse?>,
    trips: MutableState<DriverTripsResponse>,
    scope: CoroutineScope,
    vm: MainViewModel,
    context: Context,
    volume: MutableFloatState,
    message: MutableState<String>
) {
    Card(modifier = Modifier
        .padding(12.dp)
        .fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Missing driver data renders as empty strings around the separator, so the header
            // still appears before the profile loads.
            Text(
                "${driverMe.value?.driver?.name ?: ""}｜${driverMe.value?.driver?.plate ?: ""}",
                fontWeight = FontWeight.Bold
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The checked state is read from the fetched trips, not from the tapped value, so
                // the switch moves when trips is refreshed rather than on the tap itself.
                Switch(
                    checked = trips.value.online,
                    onCheckedChange = {
                        scope.launch {
                            try {
                                if (it) vm.driverApi.online()
                                else vm.driverApi.offline()
                            } catch (e: Exception) {
                                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                            }
                            // This refresh runs even if the toggle call failed, so the switch
                            // returns to whatever online state the server reports.
                            try {
                                driverMe.value = vm.driverApi.getMe()
                                trips.value = vm.driverApi.getTrips()
                                // The message state gets the trips debug text, or an empty string
                                // when there is none.
                                message.value = trips.value?.debug ?: ""
                            } catch (e: Exception) {
                                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                )
                Text(
                    if (trips.value.online) "上線接單" else "離線",
                    modifier = Modifier.padding(10.dp)
                )
            }

            Text("接單提示音量 ${volume.value.toInt()}%")
            // Dragging only updates the local state, so no request is sent per frame. The toInt
            // call truncates, so 42.7 shows as 42 and is saved as 42.
            Slider(
                volume.value, {
                    volume.value = it
                },
                valueRange = 0f..100f,
                onValueChangeFinished = {
                    // Persist the chosen volume once the user releases the slider
                    scope.launch {
                        try {
                            vm.driverApi.updateMe(volume = volume.value.toInt())
                        } catch (e: Exception) {
                            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            )
            // Local volume is cleared at once, before the request to store 0 is sent.
            OutlinedButton(onClick = {
                volume.value = 0f
                scope.launch {
                    try {
                        vm.driverApi.updateMe(volume = 0)
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                    }
                }
            }) { Text("重置") }
        }
    }
}
