/*
 * Staff tools for consultation bookings: a list of all bookings grouped by date, a create screen
 * that reuses the public booking form in admin mode, and a list of new-booking notifications. The
 * list and create screens check `canViewConsult` on `vm.me` and fall back to `ConsultNoAccess`. In
 * the list, every action goes through `act`. `act` shows the server's message or the error, then
 * bumps `version`, which restarts the effect that refetches the bookings. The notifications screen
 * reads its rows and error from view-model flows. Each time it enters composition, it refreshes
 * them and then marks them read.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ConsultBooking
import net.taldalia.xuanmu.data.ConsultStatusBody

/**
 * Shared fallback for users without consultation rights; the settings screen returns it too.
 */
@Composable
internal fun ConsultNoAccess() = Text("此功能限問事預約管理人員使用", Modifier.padding(18.dp), RefMuted)

/** The bookings by date, each with its status buttons and delete; staff can also book for a caller. */
@Composable
fun ConsultAdminScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    val scope = rememberCoroutineScope()
    // Holds the last successful fetch; a failed reload keeps the previous rows on screen.
    val rows = remember { mutableStateOf<List<ConsultBooking>>(emptyList()) }
    val message = remember { mutableStateOf("") }
    // A counter whose only job is to key the loading effect, so incrementing it forces a refetch.
    val version = remember { mutableIntStateOf(0) }
    // A null `me` (not loaded yet) also gets the no-access text. The remember calls above run
    // first, so their state survives a composition in which the check fails.
    if (me?.let { canViewConsult(it) } != true) return ConsultNoAccess()
    // Runs on first composition and again after every action. A failure only sets the message and
    // leaves the rows as they were.
    LaunchedEffect(version.intValue) {
        runCatching { vm.repo.api.consultAdminBookings() }.onSuccess { rows.value = it.items }.onFailure { message.value = it.message ?: "讀取失敗" }
    }
    // Wraps a suspend API call that returns a message string, so each button only supplies the
    // request and the message and reload handling stay in one place.
    val act: (suspend () -> String) -> Unit = { call ->
        scope.launch {
            // On failure, the exception message (or a generic one) replaces the server message, so
            // the banner always shows the latest outcome.
            message.value = runCatching { call() }.getOrElse { it.message ?: "操作失敗" }
            // Bumped after success and after failure alike, so the list is reloaded from the
            // server either way.
            version.intValue++
        }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Empty until the first action or load error; the weight leaves the rest of the
                // row to the booking button.
                Text(message.value, Modifier.weight(1f), RefRed)
                Button(onClick = { nav.navigate("consultAdminCreate") }, colors = ButtonDefaults.buttonColors(containerColor = RefRed)) { Text("代客預約") }
            }
        }
        // Groups bookings by their date string. `toSortedMap` orders the groups by that string's
        // natural order, and each group gets a date header followed by its bookings.
        rows.value.groupBy { it.booking_date }.toSortedMap().forEach { (date, bookings) ->
            item { Text(date, Modifier.padding(start = 16.dp, top = 10.dp), RefText, fontWeight = FontWeight.Bold) }
            // Within a date, rows are ordered by `slot_start` as text. Ids serve as lazy-list keys
            // across all groups, so they must be unique in the whole list.
            items(bookings.sortedBy { it.slot_start }, key = { it.id }) { b ->
                Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), colors = CardDefaults.cardColors(Color.White)) {
                    Column(Modifier.padding(12.dp)) {
                        Text("${b.slot_start}・${b.providers_label}・${b.status_label}", fontWeight = FontWeight.Bold)
                        Text("${b.requester_name}　${b.phone}　${b.party_count} 人", Modifier.padding(top = 4.dp))
                        if (b.note.isNotBlank()) Text(b.note, Modifier.padding(top = 2.dp), RefMuted, fontSize = 13.sp)
                        Text("${b.code}・${b.source_label}", Modifier.padding(top = 2.dp), RefMuted, fontSize = 12.sp)
                        Row {
                            // Each status button is disabled when the booking already has that
                            // status. For example, a booking in status "done" leaves only confirm
                            // and cancel enabled.
                            listOf("confirmed" to "確認", "done" to "完成", "cancelled" to "取消").forEach { (status, label) ->
                                TextButton(onClick = { act { vm.repo.api.consultAdminStatus(b.id, ConsultStatusBody(status)).message } }, enabled = b.status != status) { Text(label) }
                            }
                            // Delete is always enabled and fires with no confirmation step.
                            TextButton(onClick = { act { vm.repo.api.consultAdminDelete(b.id).message } }) { Text("刪除", color = RefRed) }
                        }
                    }
                }
            }
        }
    }
}

/** The booking page in admin mode: staff book for a caller. */
@Composable
fun ConsultAdminCreateScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    // Admins get the normal booking form with `adminMode = true`, which switches the submit
    // endpoint and hides the lookup tab.
    if (me?.let { canViewConsult(it) } == true) ConsultBookingScreen(vm, nav, adminMode = true) else ConsultNoAccess()
}

/** New consultation bookings for staff who may view them; opening the screen marks them read. */
@Composable
fun NotificationsScreen(vm: MainViewModel, nav: NavHostController) {
    val rows by vm.consultNotifications.collectAsState()
    val error by vm.consultNotificationsError.collectAsState()
    // Keyed on `Unit`, so this runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        // A failed refresh is swallowed here; whatever the view model puts in
        // `consultNotificationsError` is what gets shown.
        runCatching { vm.refreshConsultNotifications() }
        // Runs after the refresh even if it failed, so opening the screen always marks the
        // notifications read.
        vm.markConsultNotificationsRead()
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        // The error item and the empty-state item are checked independently, so both can appear
        // together.
        error?.let { item { Text(it, Modifier.padding(16.dp), RefRed) } }
        if (rows.isEmpty()) item { Text("目前沒有通知", Modifier.padding(18.dp), RefMuted) }
        // Every card leads to the same admin list; the booking itself is not passed along.
        items(rows, key = { it.id }) { b ->
            Card(
                onClick = { nav.navigate("consultAdmin") },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp),
                colors = CardDefaults.cardColors(Color.White),
            ) {
                Column(Modifier.padding(14.dp)) {
                    Text("🗓️ 問事預約：${b.requester_name}", fontWeight = FontWeight.Bold)
                    Text("${b.booking_date} ${b.slot_start}・${b.providers_label}・${b.party_count} 人", Modifier.padding(top = 4.dp), RefMuted)
                    Text("${b.code}・${b.status_label}", Modifier.padding(top = 2.dp), RefMuted, fontSize = 12.sp)
                }
            }
        }
    }
}
