/*
 * Builds the taxi request screen and the trip tracking screen. TaxiScreen keeps the whole form in
 * remembered MutableStates and passes them to the address fields, the current location button and
 * TaxiRequestSubmitItem, whose submit leads to a "track" route that carries the trip token.
 * TrackScreen reads that token back from the back stack entry. It reloads the trip and reports the
 * passenger's position every ten seconds, and stops once the status is in TRIP_DONE. The card, the
 * map and the buttons render from the last trip that loaded, and message gathers the text of every
 * action's result or error.
 */
package net.taldalia.xuanmu.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.LocationBody
import net.taldalia.xuanmu.data.TaxiTrip
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/** Trip statuses after which nothing more happens to a trip. */
val TRIP_DONE = setOf("completed", "cancelled")

fun setTrackMessage(s: MutableState<String>, v: String) { s.value = v }

fun setTrackReportText(s: MutableState<String>, v: String) { s.value = v }

fun setTrackShowReport(s: MutableState<Boolean>, v: Boolean) { s.value = v }

fun trackReportText(s: MutableState<String>): String = s.value

@Composable
fun TaxiScreen(vm: MainViewModel, nav: NavHostController) {
    val context = LocalContext.current
    // Work launched in this scope is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Name and contact start as null rather than empty. The fields show them through orEmpty, and
    // the submit check uses isNullOrBlank.
    val name = remember { mutableStateOf<String?>(null) }
    val contact = remember { mutableStateOf<String?>(null) }
    val pickup = remember { mutableStateOf("") }
    val destination = remember { mutableStateOf("") }
    // These stay null until a geocoder candidate or the current location fills them. Typing into
    // an address field resets them.
    val pickupLat = remember { mutableStateOf<Double?>(null) }
    val pickupLng = remember { mutableStateOf<Double?>(null) }
    val destinationLat = remember { mutableStateOf<Double?>(null) }
    val destinationLng = remember { mutableStateOf<Double?>(null) }
    // True stands for the "now" service type. A scheduled time is required only when this is
    // false.
    val now = remember { mutableStateOf(true) }
    val scheduled = remember { mutableStateOf<String?>(null) }
    // Kept as text. The submit action parses it and falls back to 1.
    val passengerCount = remember { mutableStateOf("1") }
    val note = remember { mutableStateOf<String?>(null) }
    val message = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    // The launcher has to be registered during composition so that the click callback below can
    // launch it later. The result goes to LocationPermissionResultHandler.
    val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionResultHandler)
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 16.dp)) {
        item {
            OutlinedTextField(name.value.orEmpty(), { name.value = it }, Modifier.fillMaxWidth().padding(top = 12.dp), label = { Text("姓名") }, singleLine = true)
            OutlinedTextField(contact.value.orEmpty(), { contact.value = it }, Modifier.fillMaxWidth().padding(top = 8.dp), label = { Text("聯絡電話") }, singleLine = true)
            TaxiAddressField("上車地點", pickup, pickupLat, pickupLng)
            TextButton(onClick = {
                requestCurrentLocation(context) { loc ->
                    // Without a granted location permission the result is null: ask for it, then the user taps again.
                    if (loc == null) {
                        message.value = "請允許定位權限後再試一次"
                        permissions.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    } else scope.launch {
                        // The coordinates are stored first. The label comes from reverse
                        // geocoding, and if that fails it falls back to the coordinates with five
                        // decimals. For example, 23.8765432 and 120.9 give "23.87654, 120.90000".
                        pickupLat.value = loc.latitude
                        pickupLng.value = loc.longitude
                        pickup.value = reverseGeocodeAddress(context, loc.latitude, loc.longitude)?.label
                            ?: "%.5f, %.5f".format(loc.latitude, loc.longitude)
                    }
                }
            }) { Text("📍 使用目前位置") }
            TaxiAddressField("目的地", destination, destinationLat, destinationLng)
        }
        item { TaxiRequestItemContent(now, scheduled, passengerCount, note) }
        item {
            // TaxiRequestSubmitItem returns a function that is called at once with this item's
            // scope.
            TaxiRequestSubmitItem(
                submitting, scope, pickup, destination, message, context, pickupLat, pickupLng, destinationLat,
                destinationLng, vm, name, contact, now, scheduled, passengerCount, note, nav,
            )(this)
        }
    }
}

/** An address typed in, or picked from the Geocoder's matches (which also gives its coordinates). */
@Composable
private fun TaxiAddressField(label: String, text: MutableState<String>, lat: MutableState<Double?>, lng: MutableState<Double?>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each field keeps its own candidate list. A search replaces the list, and a pick empties it.
    var candidates by remember { mutableStateOf(emptyList<AddressCandidate>()) }
    // Any edit clears the coordinates, so typed text never carries the position of an earlier
    // pick.
    OutlinedTextField(
        text.value,
        { text.value = it; lat.value = null; lng.value = null },
        Modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text(label) },
        trailingIcon = { TextButton(onClick = { scope.launch { candidates = searchAddressCandidates(context, text.value) } }) { Text("搜尋") } },
    )
    // A tap copies the candidate's label and coordinates into the caller's states, then hides the
    // list.
    candidates.forEach { c ->
        Text(c.label, Modifier.fillMaxWidth().clickable {
            text.value = c.label
            lat.value = c.lat
            lng.value = c.lng
            candidates = emptyList()
        }.padding(10.dp), color = RefText, fontSize = 14.sp)
    }
}

/**
 * On success the trip is replaced with the response's trip. On failure the previous trip is kept
 * and the message shows the exception text or a fallback. A success does not clear the message, so
 * an earlier error stays visible until another action writes to it.
 */
private suspend fun loadTrack(vm: MainViewModel, token: String, trip: MutableState<TaxiTrip?>, message: MutableState<String>) {
    runCatching { vm.repo.api.track(token) }
        .onSuccess { trip.value = it.trip }
        .onFailure { setTrackMessage(message, it.message ?: "行程讀取失敗") }
}

@Composable
fun TrackScreen(vm: MainViewModel) {
    // If the current owner is not a NavBackStackEntry, or has no token argument, the token is
    // empty and every request below is sent with it.
    val token = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments?.getString("token").orEmpty()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val trip = remember { mutableStateOf<TaxiTrip?>(null) }
    val message = remember { mutableStateOf("") }
    val reportText = remember { mutableStateOf("") }
    val showReport = remember { mutableStateOf(false) }
    // Keyed on token, so the loop restarts if the token changes. It is cancelled when the screen
    // leaves composition.
    LaunchedEffect(token) {
        // Refreshes the trip and reports the passenger's location until the trip ends.
        while (true) {
            loadTrack(vm, token, trip, message)
            // The check comes after the load, so the final status is shown before the loop ends. A
            // null trip is not in TRIP_DONE, so a failed first load keeps retrying.
            if (trip.value?.status in TRIP_DONE) break
            // The location arrives through a callback. A null location skips the upload for this
            // round, and a failed upload is dropped by runCatching.
            requestCurrentLocation(context) { loc ->
                if (loc != null) scope.launch {
                    runCatching { vm.repo.api.passengerLocation(token, LocationBody(loc.latitude, loc.longitude, loc.accuracy)) }
                }
            }
            // Ten seconds between rounds, so a trip that ends is noticed within about one
            // interval.
            delay(10_000)
        }
    }
    Column(Modifier.fillMaxSize().background(XuanmuCream).verticalScroll(rememberScrollState()).padding(16.dp)) {
        val t = trip.value
        // Stays on LoadingBox until a load succeeds. If loads keep failing, the error shows in the
        // message below it.
        if (t == null) LoadingBox() else {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(Color.White)) {
                Column(Modifier.padding(14.dp)) {
                    Text("#${t.id}｜${t.statusLabel}", color = XuanmuRed, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("${t.pickupLabel} → ${t.destinationLabel}", Modifier.padding(top = 6.dp), fontWeight = FontWeight.Bold)
                    // A blank scheduledAt means the trip leaves now.
                    Text(
                        (if (t.scheduledAt.isBlank()) "現在出發" else "出發時間：${t.scheduledAt}") + " · ${t.passengerCount} 人",
                        color = Color.Gray, fontSize = 13.sp,
                    )
                    // The driver is null until one is assigned.
                    val d = t.driver
                    Text(
                        if (d == null) "司機：尚未指派" else "司機：${d.name} · ${d.plate} · ${d.color}${d.vehicle}",
                        Modifier.padding(top = 6.dp),
                    )
                }
            }
            // Order matters: the driver comes first, then pickup, then destination, and the first
            // point centres the map. A pickup or destination is included only when both of its
            // coordinates are present. For example, with no driver and only a pickup, the map
            // centres on the pickup.
            val points = listOfNotNull(
                t.driverLocation?.let { GeoPoint(it.lat, it.lng) to "司機位置" },
                t.pickupLat?.let { lat -> t.pickupLng?.let { GeoPoint(lat, it) to "上車地點" } },
                t.destinationLat?.let { lat -> t.destinationLng?.let { GeoPoint(lat, it) to "目的地" } },
            )
            // showTrackPoints calls first(), so the map is only built when there is at least one
            // point.
            if (points.isNotEmpty()) {
                // The factory creates the MapView once. Update runs again on each recomposition
                // with the new points.
                AndroidView(
                    factory = TaxiTrackMapFactory,
                    modifier = Modifier.fillMaxWidth().height(260.dp).padding(top = 10.dp),
                    update = { map -> showTrackPoints(map, points) },
                )
            }
            Row(Modifier.padding(top = 10.dp)) {
                // A manual refresh uses the same loadTrack as the polling loop.
                OutlinedButton(onClick = { scope.launch { loadTrack(vm, token, trip, message) } }) { Text("重新整理") }
                TextButton(onClick = TaxiTrackShareAction(scope, vm, token, context)) { Text("分享行程") }
                TextButton(onClick = TaxiTrackShowReportAction(showReport)) { Text("回報問題") }
            }
            // Cancelling is offered only while the trip has not ended.
            if (t.status !in TRIP_DONE) {
                OutlinedButton(onClick = {
                    scope.launch {
                        // A blank server message is replaced with a fallback. The trip is then
                        // reloaded, so the new status hides this button.
                        runCatching { vm.repo.api.cancelTrip(token) }
                            .onSuccess { setTrackMessage(message, it.message.ifBlank { "行程已取消" }); loadTrack(vm, token, trip, message) }
                            .onFailure { setTrackMessage(message, it.message ?: "取消失敗") }
                    }
                }) { Text("取消行程", color = XuanmuRed) }
            }
        }
        // Shown whether or not the trip has loaded, so errors from the first load are visible.
        if (message.value.isNotBlank()) Text(message.value, Modifier.padding(top = 10.dp), color = Color.Gray, fontSize = 13.sp)
    }
    // The dismiss request and the close button both use TaxiTrackDismissReport.
    if (showReport.value) {
        AlertDialog(
            onDismissRequest = TaxiTrackDismissReport(showReport),
            title = { Text("回報問題") },
            text = { OutlinedTextField(reportText.value, TaxiTrackReportTextChange(reportText), label = { Text("問題說明") }) },
            confirmButton = { TextButton(onClick = TaxiTrackReportAction(scope, vm, token, reportText, message, showReport)) { Text("送出回報") } },
            dismissButton = { TextButton(onClick = TaxiTrackDismissReport(showReport)) { Text("關閉") } },
        )
    }
}

/** Marks the trip's known points on the map, centred on the first (the driver when known). */
private fun showTrackPoints(map: MapView, points: List<Pair<GeoPoint, String>>) {
    // Clearing first keeps repeated update calls from stacking duplicate markers.
    map.overlays.clear()
    points.forEach { (p, title) ->
        map.overlays.add(Marker(map).apply {
            position = p
            this.title = title
            // The bottom-centre anchor places the marker's tip on the point.
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        })
    }
    // Throws if points is empty. The caller checks for that.
    map.controller.setCenter(points.first().first)
    // Forces a redraw with the new markers and centre.
    map.invalidate()
}
