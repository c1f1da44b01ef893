/*
 * Taxi dispatch for staff. The trip screen loads trips and drivers in one response and shows a
 * card per trip; the card can set one of two holders, which opens either a dialog for choosing a
 * driver or one for choosing a status. Both dialogs pass their request to a common change lambda,
 * which closes both dialogs, runs the request, shows the server's message and reloads. The drivers
 * screen lists drivers with a count of those online, and tapping a driver opens that driver's
 * member editor.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AdminTaxiAssignBody
import net.taldalia.xuanmu.data.AdminTaxiMutationResponse
import net.taldalia.xuanmu.data.AdminTaxiStatusBody
import net.taldalia.xuanmu.data.AdminTaxiTrip
import net.taldalia.xuanmu.data.AdminTaxiTripsResponse
import net.taldalia.xuanmu.data.AdminUser

/** The statuses a dispatcher can set, with their labels. */
private val taxiStatuses = listOf(
    "pending" to "等待派車", "assigned" to "已指派司機", "accepted" to "司機已接單", "arrived" to "司機已抵達",
    "picked_up" to "行程中", "completed" to "已完成", "cancelled" to "已取消",
)

@Composable
fun TaxiAdminScreen(vm: MainViewModel) {
    val scope = rememberCoroutineScope()
    val data = remember { mutableStateOf(AdminTaxiTripsResponse()) }
    val message = remember { mutableStateOf("") }
    val assignTrip = remember { mutableStateOf<AdminTaxiTrip?>(null) }
    val statusTrip = remember { mutableStateOf<AdminTaxiTrip?>(null) }
    // A failed load keeps the previous data and only sets the message.
    val reload = suspend {
        runCatching { vm.repo.api.adminTaxiTrips() }
            .onSuccess { data.value = it }
            .onFailure { message.value = it.message ?: "行程讀取失敗" }
        // Makes the lambda return Unit instead of the Result from runCatching.
        Unit
    }
    // Runs one change, closes its dialog and reloads the trips.
    val change = { call: suspend () -> AdminTaxiMutationResponse ->
        assignTrip.value = null
        statusTrip.value = null
        scope.launch {
            // The message comes from the response, with a fallback when it is blank; reload runs
            // after success or failure.
            runCatching { call() }
                .onSuccess { message.value = it.message.ifBlank { "已更新" } }
                .onFailure { message.value = it.message ?: "更新失敗" }
            reload()
        }
        Unit
    }
    // Initial load when the screen enters composition.
    LaunchedEffect(Unit) { reload() }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item { SectionTitle("叫車調度", "共 ${data.value.items.size} 筆行程") }
        if (message.value.isNotBlank()) item { Text(message.value, Modifier.padding(horizontal = 18.dp), color = Color.Gray, fontSize = 13.sp) }
        items(data.value.items, key = TaxiTripIdSelector) { trip ->
            Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), colors = CardDefaults.cardColors(Color.White)) {
                // The card gets both dialog holders; setting either one opens its dialog below.
                TaxiTripCardContent(trip, assignTrip, statusTrip)
            }
        }
    }
    // The dialog stays open while a trip is held; its driver list comes from the same response as
    // the trips.
    assignTrip.value?.let { trip ->
        AlertDialog(
            onDismissRequest = { assignTrip.value = null },
            title = { Text("指派司機：#${trip.id}") },
            text = {
                Column {
                    // One button per driver, showing the plate and online state; with no drivers,
                    // only the close button remains.
                    data.value.drivers.forEach { d ->
                        TextButton(onClick = { change { vm.repo.api.adminTaxiAssign(trip.id, AdminTaxiAssignBody(d.id)) } }) {
                            Text("${d.displayName} · ${d.taxiPlate}" + if (d.taxiOnline) "（上線中）" else "（離線）")
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { assignTrip.value = null }) { Text("關閉") } },
        )
    }
    statusTrip.value?.let { trip ->
        AlertDialog(
            onDismissRequest = { statusTrip.value = null },
            title = { Text("變更狀態：#${trip.id}") },
            text = {
                Column {
                    // All seven statuses are offered whatever the trip's current status is.
                    taxiStatuses.forEach { (status, label) ->
                        TextButton(onClick = { change { vm.repo.api.adminTaxiStatus(trip.id, AdminTaxiStatusBody(status)) } }) { Text(label) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { statusTrip.value = null }) { Text("關閉") } },
        )
    }
}

@Composable
fun AdminDriversScreen(vm: MainViewModel, nav: NavHostController) {
    // Null means not loaded yet, which is distinct from an empty list of drivers.
    val drivers = remember { mutableStateOf<List<AdminUser>?>(null) }
    val message = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        runCatching { vm.repo.api.adminDrivers() }
            .onSuccess { drivers.value = it.items }
            .onFailure { message.value = it.message ?: "司機讀取失敗" }
    }
    val list = drivers.value
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        // The count line stays empty until the list loads.
        item { SectionTitle("司機管理", list?.let { "共 ${it.size} 位司機，${it.count { d -> d.taxiOnline }} 位上線中" }.orEmpty()) }
        if (message.value.isNotBlank()) item { Text(message.value, Modifier.padding(horizontal = 18.dp), color = Color.Gray, fontSize = 13.sp) }
        // The loading box shows only while nothing has loaded and there is no error; after a
        // failure the list stays empty and the message shows instead.
        if (list == null && message.value.isBlank()) item { LoadingBox() }
        items(list.orEmpty(), key = { it.id }) { d ->
            // A driver's vehicle and taxi flag are edited on the member's page.
            Card(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp).clickable { nav.navigate("adminUser/${d.id}") },
                colors = CardDefaults.cardColors(Color.White),
            ) {
                Column(Modifier.padding(14.dp)) {
                    Text("${d.displayName}｜${d.taxiPlate}", fontWeight = FontWeight.Bold)
                    Text("${d.taxiColor} ${d.taxiVehicle} · ${d.username}", color = Color.Gray, fontSize = 12.sp)
                    // The colour follows the same online flag as the text.
                    Text(if (d.taxiOnline) "🟢 上線中" else "⚪ 離線", Modifier.padding(top = 4.dp), color = if (d.taxiOnline) XuanmuRed else RefMuted)
                }
            }
        }
    }
}
