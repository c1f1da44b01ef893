package net.taldalia.xuanmu.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.DriverMeResponse
import net.taldalia.xuanmu.data.DriverTripsResponse
import net.taldalia.xuanmu.data.StatusBody
import net.taldalia.xuanmu.data.TaxiTrip
import net.taldalia.xuanmu.data.TripMutationResponse

fun setDriverMessage(s: MutableState<String?>, v: String) { s.value = v }

fun setDriverVolume(s: MutableFloatState, v: Float) { s.floatValue = v }

fun MutableFloatState.driverVolume(): Float = floatValue

/** Loads the driver's profile, alert volume and trips; a failed load leaves them as they were. */
suspend fun reloadDriverScreen(
    model: MainViewModel,
    driverMe: MutableState<DriverMeResponse?>,
    volume: MutableFloatState,
    trips: MutableState<DriverTripsResponse>,
) {
    // Each value is written as soon as its call returns. If driverTrips fails, the new profile and
    // volume stay but the old trips remain.
    runCatching {
        val me = model.repo.api.driverMe()
        driverMe.value = me
        // The server's alert volume replaces whatever the slider showed, so an unsaved slider
        // change is lost on reload.
        setDriverVolume(volume, me.alertVolume.toFloat())
        trips.value = model.repo.api.driverTrips()
    }
}

/** A trip's next status on the driver's side and its button label. */
private val nextDriverStatus = mapOf(
    "accepted" to ("arrived" to "已抵達上車點"),
    "arrived" to ("picked_up" to "乘客已上車"),
    "picked_up" to ("completed" to "完成行程"),
)

@Composable
fun DriverScreen(vm: MainViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val driverMe = remember { mutableStateOf<DriverMeResponse?>(null) }
    // 80 is what the slider shows until the profile loads.
    val volume = remember { mutableFloatStateOf(80f) }
    val trips = remember { mutableStateOf(DriverTripsResponse()) }
    val message = remember { mutableStateOf<String?>(null) }
    val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionResultHandler)
    LaunchedEffect(Unit) {
        // The foreground service reports the driver's location, so it is asked for on opening.
        permissions.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        reloadDriverScreen(vm, driverMe, volume, trips)
        // The profile is null after the first load only if driverMe failed, so a trips failure
        // alone shows no message here.
        if (driverMe.value == null) setDriverMessage(message, "無法讀取司機資料")
        // Only the trip lists are polled, every 10 seconds. A failed poll is ignored and the loop
        // goes on until the effect leaves composition.
        while (true) {
            delay(10_000)
            runCatching { vm.repo.api.driverTrips() }.onSuccess { trips.value = it }
        }
    }
    // Runs one trip mutation. Success shows the server's message, or 已更新 when it is blank, then
    // reloads everything. Failure shows the error's message, or 操作失敗.
    val act = { call: suspend () -> TripMutationResponse ->
        scope.launch {
            runCatching { call() }
                .onSuccess { setDriverMessage(message, it.message.ifBlank { "已更新" }); reloadDriverScreen(vm, driverMe, volume, trips) }
                .onFailure { setDriverMessage(message, it.message ?: "操作失敗") }
        }
        Unit
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item {
            Card(Modifier.padding(12.dp).fillMaxWidth(), colors = CardDefaults.cardColors(Color.White)) {
                Column(Modifier.padding(16.dp)) {
                    val d = driverMe.value?.driver
                    Text("${d?.name.orEmpty()}｜${d?.plate.orEmpty()}", fontWeight = FontWeight.Bold)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Switch(trips.value.online, OnlineToggleHandler(scope, vm, context, driverMe, volume, trips, message))
                        Text(if (trips.value.online) "上線接單" else "離線", Modifier.padding(10.dp))
                    }
                    // toInt truncates, so 79.6 shows as 79%.
                    Text("接單提示音量 ${volume.driverVolume().toInt()}%")
                    Slider(
                        volume.driverVolume(), VolumeChangeHandler(volume), valueRange = 0f..100f,
                        onValueChangeFinished = SaveAlertVolumeAction(context, scope, volume, vm),
                    )
                    OutlinedButton(onClick = AlertTonePlayer(volume)) { Text("試聽提示音") }
                    message.value?.let { Text(it, Modifier.padding(top = 8.dp), color = Color.Gray, fontSize = 13.sp) }
                }
            }
        }
        item { SectionTitle("待接單", "新行程會以提示音通知") }
        // Rows are keyed by trip id so they stay put across polls. Ids must be unique within each
        // list.
        items(trips.value.pending, key = { it.id }) { t ->
            DriverTripCard(t) { Button(onClick = { act { vm.repo.api.acceptTrip(t.id) } }) { Text("接單") } }
        }
        item { SectionTitle("進行中") }
        items(trips.value.active, key = { it.id }) { t ->
            DriverTripCard(t) {
                // Only accepted, arrived and picked_up have a next step. Any other status gets no
                // button.
                nextDriverStatus[t.status]?.let { (next, label) ->
                    Button(onClick = { act { vm.repo.api.driverStatus(t.id, StatusBody(next)) } }) { Text(label) }
                }
            }
        }
    }
}

@Composable
private fun DriverTripCard(t: TaxiTrip, action: @Composable () -> Unit) {
    Card(Modifier.padding(horizontal = 12.dp, vertical = 6.dp).fillMaxWidth(), colors = CardDefaults.cardColors(Color.White)) {
        Column(Modifier.padding(14.dp)) {
            Text("#${t.id}｜${t.statusLabel}", color = XuanmuRed, fontWeight = FontWeight.Bold)
            Text("${t.pickupLabel} → ${t.destinationLabel}", Modifier.padding(top = 4.dp), fontWeight = FontWeight.Bold)
            // The scheduled time is appended only when it is not blank.
            Text(
                "${t.requesterName} · ${t.contact} · ${t.passengerCount} 人" + if (t.scheduledAt.isBlank()) "" else " · ${t.scheduledAt}",
                color = Color.Gray, fontSize = 12.sp,
            )
            if (t.note.isNotBlank()) Text(t.note, color = Color.Gray, fontSize = 12.sp)
            Row(Modifier.padding(top = 8.dp)) { action() }
        }
    }
}
