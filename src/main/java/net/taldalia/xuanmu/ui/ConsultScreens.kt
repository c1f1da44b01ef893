/*
 * Booking form for consultations. The user picks a day in a month calendar, one or more providers,
 * and a time free for all chosen providers, then enters requester details and submits.
 * `ConsultBookingScreen` owns all state in remembered holders and passes them to `selectDate` and
 * the item builders, which write into those same holders. The provider config loads once. The
 * month's days reload when the month changes or a booking succeeds. Availability reloads through
 * `pick` when a date is chosen, when the provider selection changes, or after a successful
 * booking. Outside admin mode, a lookup tab replaces the form with a search by name, phone and
 * code, and a cancel action.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ConsultAvailabilityResponse
import net.taldalia.xuanmu.data.ConsultBooking
import net.taldalia.xuanmu.data.ConsultBookingCreateBody
import net.taldalia.xuanmu.data.ConsultCancelBody
import net.taldalia.xuanmu.data.ConsultConfigResponse
import net.taldalia.xuanmu.data.ConsultLookupBody
import net.taldalia.xuanmu.data.ConsultMonthDay
import net.taldalia.xuanmu.data.ConsultProviderAvailability

/**
 * Public entry point: bookings go to the public endpoint with source "app", and the lookup tab is
 * shown.
 */
@Composable
fun ConsultScreen(vm: MainViewModel, nav: NavHostController) = ConsultBookingScreen(vm, nav, adminMode = false)

/** Picking a date drops the chosen time and the old availability, then loads the date's slots for the chosen providers. */
internal fun selectDate(
    selectedProviders: SnapshotStateList<String>, scope: CoroutineScope, selectedDate: MutableState<String>,
    selectedTime: MutableState<String>, availability: MutableState<ConsultAvailabilityResponse?>,
    loading: MutableState<Boolean>, vm: MainViewModel, message: MutableState<String?>, date: String,
) {
    // The old time and availability are cleared before the provider check. With no providers
    // chosen, the slot list disappears and no request is made.
    selectedDate.value = date
    selectedTime.value = ""
    availability.value = null
    if (selectedProviders.isEmpty()) return
    // Set before launching, so the loading item appears in the same composition that cleared the
    // slots.
    loading.value = true
    scope.launch {
        // `toList` sends a copy of the current selection, so later ticks cannot change this
        // request.
        runCatching { vm.loadProviderAvailability(selectedProviders.toList(), date) }
            // A reply for a date that is no longer chosen is dropped, as in ConsultMonthPickerItem.
            .also { if (selectedDate.value != date) return@launch }
            .onSuccess { availability.value = it }
            .onFailure { message.value = it.message ?: "時段查詢失敗。" }
        // Only reached when the reply was for the still-chosen date; a stale reply leaves
        // `loading` as it is.
        loading.value = false
    }
}

/** The booking page: month, providers, a free time and the requester; outside admin mode also the lookup and cancel. */
@Composable
internal fun ConsultBookingScreen(vm: MainViewModel, nav: NavHostController, adminMode: Boolean) {
    val scope = rememberCoroutineScope()
    // Starts at the current month; the month picker's previous and next buttons change it.
    val month = remember { mutableStateOf(YearMonth.now()) }
    val monthData = remember { mutableStateOf<List<ConsultMonthDay>>(emptyList()) }
    val config = remember { mutableStateOf(ConsultConfigResponse()) }
    val selectedProviders = remember { mutableStateListOf<String>() }
    val selectedDate = remember { mutableStateOf("") }
    val selectedTime = remember { mutableStateOf("") }
    val availability = remember { mutableStateOf<ConsultAvailabilityResponse?>(null) }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    // The last created booking. Setting it shows the result card and also restarts the month load,
    // so the day marks update.
    val result = remember { mutableStateOf<ConsultBooking?>(null) }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    // Kept as text for the field and parsed only at submit.
    val party = remember { mutableStateOf("1") }
    val note = remember { mutableStateOf("") }
    val lookupMode = remember { mutableStateOf(false) }
    val lookupName = remember { mutableStateOf("") }
    val lookupPhone = remember { mutableStateOf("") }
    val lookupCode = remember { mutableStateOf("") }
    // Lookup results; a cancel replaces the matching entry in place.
    val found = remember { mutableStateOf<List<ConsultBooking>>(emptyList()) }
    // Rebuilt on each composition around the same state holders. It is called with a date string
    // to reload that date's slots.
    val pick = DateSelectedAction(selectedProviders, scope, selectedDate, selectedTime, availability, loading, vm, message)
    // Loaded once; on failure the default-constructed config stays and no message is shown.
    LaunchedEffect(Unit) { runCatching { vm.repo.api.consultConfig() }.onSuccess { config.value = it } }
    // `YearMonth.toString()` gives the "yyyy-MM" form. A failed load leaves the previous month's
    // day data in place.
    LaunchedEffect(month.value, result.value) {
        runCatching { vm.repo.api.consultMonth(month.value.toString()) }.onSuccess { monthData.value = it.items }
    }
    // Ticking a provider after the date reloads the date's slots for the new choice.
    LaunchedEffect(selectedProviders.toList()) { if (selectedDate.value.isNotBlank()) pick(selectedDate.value) }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        // The mode chips exist only outside admin mode, so admins never leave the booking form.
        if (!adminMode) item {
            Row(Modifier.padding(horizontal = 14.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(!lookupMode.value, { lookupMode.value = false }, { Text("線上預約") })
                FilterChip(lookupMode.value, { lookupMode.value = true }, { Text("查詢預約") })
            }
        }
        // Shared by both modes; it holds lookup, cancel, availability and submit messages.
        message.value?.let { item { Text(it, Modifier.padding(horizontal = 16.dp, vertical = 6.dp), color = RefRed) } }
        if (lookupMode.value) {
            item {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    OutlinedTextField(lookupName.value, { lookupName.value = it }, Modifier.fillMaxWidth(), label = { Text("姓名") }, singleLine = true)
                    OutlinedTextField(lookupPhone.value, { lookupPhone.value = it }, Modifier.fillMaxWidth(), label = { Text("手機號碼") }, singleLine = true)
                    OutlinedTextField(lookupCode.value, { lookupCode.value = it }, Modifier.fillMaxWidth(), label = { Text("預約編號") }, singleLine = true)
                    Button(
                        onClick = {
                            scope.launch {
                                // Trims all three fields; the body takes them in the order name,
                                // code, phone.
                                runCatching { vm.repo.api.consultLookup(ConsultLookupBody(lookupName.value.trim(), lookupCode.value.trim(), lookupPhone.value.trim())) }
                                    .onSuccess { found.value = it.items; message.value = if (it.items.isEmpty()) "查無預約資料" else null }
                                    .onFailure { message.value = it.message ?: "查詢失敗" }
                            }
                        },
                        modifier = Modifier.padding(vertical = 8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = RefRed),
                    ) { Text("查詢") }
                }
            }
            items(found.value, key = { it.id }) { b ->
                Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 5.dp), colors = CardDefaults.cardColors(Color.White)) {
                    Column(Modifier.padding(14.dp)) {
                        Text("預約編號：${b.code}", fontWeight = FontWeight.Bold)
                        Text("${b.booking_date} ${b.slot_start}・${b.providers_label}", Modifier.padding(top = 4.dp))
                        Text(b.status_label, Modifier.padding(top = 4.dp), color = RefRed)
                        // Cancel is offered only where the server marks the booking as
                        // cancellable.
                        if (b.can_cancel) OutlinedButton(
                            onClick = {
                                scope.launch {
                                    // Sends the booking's own requester name and phone from the
                                    // lookup result, not the text typed into the lookup fields.
                                    runCatching { vm.repo.api.consultCancel(ConsultCancelBody(b.id, b.requester_name, b.phone)) }
                                        .onSuccess { r ->
                                            message.value = r.message
                                            // Swaps in the updated booking with the same id, so
                                            // status and `can_cancel` refresh without a new
                                            // lookup. With no booking in the reply, the list is
                                            // unchanged.
                                            r.booking?.let { nb -> found.value = found.value.map { if (it.id == nb.id) nb else it } }
                                        }
                                        .onFailure { message.value = it.message ?: "取消失敗" }
                                }
                            },
                            modifier = Modifier.padding(top = 8.dp),
                        ) { Text("取消預約", color = RefRed) }
                    }
                }
            }
            // Ends the list builder, so nothing of the booking form is emitted in lookup mode.
            return@LazyColumn
        }
        // Shown above the calendar once a booking has been created in this session.
        if (result.value != null) item { ConsultBookingItem(result, selectedProviders, selectedDate, selectedTime, note, adminMode) }
        // The builder takes the state holders and returns item content, which is invoked with this
        // item scope.
        item { ConsultMonthPickerItem(month, monthData, selectedProviders, scope, selectedDate, selectedTime, availability, loading, vm, message)(this) }
        item {
            Text("問事對象", Modifier.padding(start = 16.dp, top = 10.dp), fontWeight = FontWeight.Bold)
            // Only active providers appear. Before a date's availability arrives, each card uses
            // an open default built from the config, so providers can be chosen first.
            config.value.providers.filter { it.active }.forEach { p ->
                val provider = availability.value?.providers?.firstOrNull { it.key == p.key } ?: ConsultProviderAvailability(p.key, p.label, open = true)
                val checked = p.key in selectedProviders
                // `enabled = open || checked` keeps a chosen provider that is closed on the picked
                // date clickable, so it can still be unticked. An unchosen closed provider is
                // disabled.
                Card(
                    onClick = ConsultProviderCardClick(checked, selectedProviders, provider),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    enabled = provider.open || checked,
                    colors = CardDefaults.cardColors(Color.White),
                ) { ConsultProviderCardContent(checked, provider, selectedProviders)() }
            }
        }
        if (loading.value) item { LoadingBox("查詢時段中…") }
        // Slots show only while availability is loaded and a date is chosen.
        availability.value?.takeIf { selectedDate.value.isNotBlank() }?.let { a ->
            item {
                Text("${selectedDate.value} 可預約時段", Modifier.padding(start = 16.dp, top = 10.dp), fontWeight = FontWeight.Bold)
                // Three chips per row; for example, 7 slots give rows of 3, 3 and 1.
                a.allSlots.chunked(3).forEach { row ->
                    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        row.forEach { time ->
                            val slots = a.providers.map { p -> p.slots.firstOrNull { it.time == time } }
                            // A time is free only when every provider has it open. A missing slot
                            // counts as closed, and an empty provider list makes nothing free.
                            val free = slots.isNotEmpty() && slots.all { it?.open == true }
                            // The label shows the reason from the first provider that blocks the
                            // time; a missing slot gives an empty reason.
                            val why = slots.firstOrNull { it?.open != true }?.reason.orEmpty()
                            FilterChip(
                                selected = selectedTime.value == time,
                                onClick = { selectedTime.value = time },
                                label = { Text(if (free) time else "$time $why", fontSize = 13.sp) },
                                modifier = Modifier.weight(1f),
                                enabled = free,
                            )
                        }
                        // Pads a short last row so its chips keep the same width; a row of 1 gets
                        // 2 spacers.
                        repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        }
        item {
            Column(Modifier.padding(16.dp)) {
                OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("姓名") }, singleLine = true)
                OutlinedTextField(phone.value, { phone.value = it }, Modifier.fillMaxWidth(), label = { Text("手機號碼") }, singleLine = true)
                // Free text; anything that is not an integer is sent as 1.
                OutlinedTextField(party.value, { party.value = it }, Modifier.fillMaxWidth(), label = { Text("人數") }, singleLine = true)
                OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { Text("想請示的事項") })
                Button(
                    onClick = {
                        scope.launch {
                            // Apart from trimming name and phone, nothing is checked here. A blank
                            // date, time or provider list is sent as is, and the server's reply
                            // decides.
                            val body = ConsultBookingCreateBody(
                                name.value.trim(), phone.value.trim(), selectedDate.value, selectedTime.value, selectedProviders.toList(),
                                party.value.toIntOrNull() ?: 1, note.value, if (adminMode) "admin" else "app",
                            )
                            // Admin mode posts to the admin endpoint with source "admin";
                            // otherwise the public one with source "app".
                            runCatching { if (adminMode) vm.repo.api.consultAdminCreate(body) else vm.repo.api.consultCreate(body) }
                                .onSuccess { r ->
                                    message.value = if (r.success) null else r.message
                                    if (r.success) result.value = r.booking
                                    // Reloads the date's slots so the time just taken shows as
                                    // unavailable. The form fields are not cleared.
                                    if (r.success) pick(selectedDate.value)
                                }
                                .onFailure { message.value = it.message ?: "預約失敗" }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = RefRed),
                ) { Text("送出預約") }
            }
        }
    }
}

/** A month of days; the days with free slots are marked and can be picked. */
@Composable
internal fun ConsultMonthPicker(
    month: YearMonth,
    days: List<ConsultMonthDay>,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onPick: (ConsultMonthDay) -> Unit,
    selectedDate: String,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onPrev) { Text("上個月", color = RefRed) }
            Text("${month.year}年${month.monthValue}月", Modifier.weight(1f), textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
            TextButton(onClick = onNext) { Text("下個月", color = RefRed) }
        }
        // The header starts on Sunday, which the leading blanks below must match.
        Row { listOf("日", "一", "二", "三", "四", "五", "六").forEach { Text(it, Modifier.weight(1f), RefMuted, textAlign = TextAlign.Center) } }
        // `DayOfWeek.value` runs from Monday = 1 to Sunday = 7, and `% 7` maps Sunday to 0. A
        // month starting on a Wednesday (3) gets 3 blank cells before day 1. Days the server did
        // not list are built from the date alone, with other fields at their defaults.
        val cells = List<ConsultMonthDay?>(month.atDay(1).dayOfWeek.value % 7) { null } +
            (1..month.lengthOfMonth()).map { d -> month.atDay(d).toString().let { date -> days.firstOrNull { it.date == date } ?: ConsultMonthDay(date) } }
        // Splits the cells into weeks of seven.
        cells.chunked(7).forEach { week ->
            Row {
                week.forEach { day ->
                    Box(Modifier.weight(1f).aspectRatio(1f).padding(3.dp), contentAlignment = Alignment.Center) {
                        if (day != null) {
                            val selected = day.date == selectedDate
                            // Selected days are red and open days gold. Only open days are
                            // clickable, so a selected day that is no longer open cannot be tapped
                            // again.
                            Box(
                                Modifier.fillMaxSize().clip(CircleShape)
                                    .background(if (selected) RefRed else if (day.open) RefGoldSoft else Color.Transparent)
                                    .clickable(enabled = day.open) { onPick(day) },
                                contentAlignment = Alignment.Center,
                            ) {
                                // Shows the day number from the date's last two characters, with
                                // the leading zero removed: "05" becomes "5".
                                Text(
                                    day.date.takeLast(2).trimStart('0'),
                                    color = if (selected) Color.White else if (day.open) RefText else RefLine,
                                    fontWeight = if (day.open) FontWeight.Bold else FontWeight.Normal,
                                )
                            }
                        }
                    }
                }
                // Pads the last week. For example, 3 blanks plus 31 days make 34 cells, so the
                // fifth week has 6 cells and gets 1 spacer.
                repeat(7 - week.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
