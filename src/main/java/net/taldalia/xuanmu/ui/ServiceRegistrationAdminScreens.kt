/*
 * Two staff screens for service registrations share this file. The settings screen loads one
 * service's registration config into separate Compose state holders, lets staff edit them along
 * with a list of option drafts, and hands every holder to the save click handler. The list screen
 * loads all registrations, keeps a set of selected ids, changes a row's status with chips, and
 * deletes after a confirmation dialog. It also sets or clears an automatic deletion time through
 * runScheduledDelete. Every change on the list screen ends by incrementing one refresh counter,
 * and the load effect is keyed on that counter, so incrementing it is what reloads the rows.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ServiceRegistrationDeleteScheduleBody
import net.taldalia.xuanmu.data.ServiceRegistrationItem
import net.taldalia.xuanmu.data.ServiceRegistrationStatusBody

/**
 * Thin getters and setters over the scheduling and message holders; a write through them
 * recomposes readers exactly like a direct assignment.
 */
internal fun readScheduleAt(s: MutableState<String>): String = s.value
internal fun readScheduleIds(s: MutableState<List<Long>>): List<Long> = s.value
internal fun setScheduleAt(s: MutableState<String>, v: String) { s.value = v }
internal fun setScheduleIds(s: MutableState<List<Long>>, v: List<Long>) { s.value = v }
internal fun setMsg(s: MutableState<String>, v: String) { s.value = v }

/** Sets (or, with a blank time, clears) the deletion time of each registration, then reloads the list. */
internal suspend fun runScheduledDelete(ids: List<Long>, vm: MainViewModel, at: String, msg: MutableState<String>, refresh: MutableIntState) {
    // The whole loop sits in one runCatching, so the first failing id stops the rest while earlier
    // ids stay changed, and the error text replaces the message; an empty list makes no calls and
    // reports a count of 0.
    runCatching { ids.forEach { vm.repo.api.adminServiceRegistrationDeleteSchedule(it, ServiceRegistrationDeleteScheduleBody(at)) } }
        .onSuccess { setMsg(msg, if (at.isBlank()) "已取消 ${ids.size} 筆清理時間" else "已設定 ${ids.size} 筆於 $at 自動刪除") }
        .onFailure { setMsg(msg, regError(it)) }
    // Incremented after success or failure alike, so the list reloads even after a partial run;
    // the list screen's load effect is keyed on this counter.
    refresh.intValue++
}

@Composable
fun ServiceRegistrationSettingsScreen(vm: MainViewModel) {
    val owner = LocalViewModelStoreOwner.current
    // Read once: the "id" argument of the back stack entry that owns the view models, or 0 when
    // the owner is not a NavBackStackEntry or has no arguments.
    val serviceId = remember { (owner as? NavBackStackEntry)?.arguments?.getInt("id")?.toLong() ?: 0L }
    val scope = rememberCoroutineScope()
    // A snapshot list, so adding or removing drafts here or in OptionEditor recomposes the indexed
    // option cards.
    val options = remember { mutableStateListOf<OptionDraft>() }
    val enabled = remember { mutableStateOf(false) }
    val msg = remember { mutableStateOf("") }
    val year = remember { mutableIntStateOf(0) }
    val start = remember { mutableStateOf("") }
    val end = remember { mutableStateOf("") }
    val allowMulti = remember { mutableStateOf(true) }
    val maxPeople = remember { mutableStateOf("") }
    val fields = remember { mutableStateOf(emptySet<String>()) }
    val payment = remember { mutableStateOf("") }
    val successText = remember { mutableStateOf("") }
    val labels = remember { mutableStateOf(emptyMap<String, String>()) }
    // On success each holder is overwritten from the config, but options are appended with addAll
    // rather than replaced; on failure the fields keep their defaults and only the message
    // changes.
    LaunchedEffect(serviceId) {
        runCatching { vm.repo.api.serviceRegistrationConfig(serviceId) }.onSuccess { c ->
            enabled.value = c.enabled; year.intValue = c.year; start.value = c.start; end.value = c.end
            // Numbers become strings because the text fields edit text; max_people 5 shows as "5",
            // and option fee and quota are converted the same way.
            allowMulti.value = c.allow_multi; maxPeople.value = c.max_people.toString(); fields.value = c.fields.toSet()
            payment.value = c.payment_note; successText.value = c.success_text; labels.value = c.field_labels
            options.addAll(c.service_options.map { OptionDraft(it.id, it.title, it.fee_mode, it.fee.toString(), it.quota.toString(), it.open) })
        }.onFailure { msg.value = regError(it) }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("開放線上報名", Modifier.weight(1f), color = RefText)
                    Switch(enabled.value, { enabled.value = it })
                }
                // Keeps at most four digits, with 0 meaning unset: typing "20a25x" stores 2025,
                // clearing the field stores 0, and 0 is displayed as an empty field.
                OutlinedTextField(if (year.intValue > 0) "${year.intValue}" else "", { year.intValue = it.filter(Char::isDigit).take(4).toIntOrNull() ?: 0 },
                    Modifier.fillMaxWidth(), label = { Text("年度") }, singleLine = true)
                // Start and end are stored as typed; nothing here checks them against the pattern
                // in the label.
                OutlinedTextField(start.value, { start.value = it }, Modifier.fillMaxWidth(), label = { Text("開始時間（yyyy-MM-dd HH:mm）") }, singleLine = true)
                OutlinedTextField(end.value, { end.value = it }, Modifier.fillMaxWidth(), label = { Text("截止時間（yyyy-MM-dd HH:mm）") }, singleLine = true)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("允許一次報名多人", Modifier.weight(1f), color = RefText)
                    Switch(allowMulti.value, { allowMulti.value = it })
                }
                // Unlike the year, this text is not filtered, so any characters reach the save
                // handler.
                OutlinedTextField(maxPeople.value, { maxPeople.value = it }, Modifier.fillMaxWidth(), label = { Text("每次最多人數") }, singleLine = true)
                Text("報名者需填欄位", color = RefText)
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One chip per server-supplied key and label; tapping adds the key to or
                    // removes it from the set. Keys in the set that have no label get no chip and
                    // stay selected.
                    labels.value.forEach { (key, label) ->
                        FilterChip(key in fields.value, { fields.value = if (key in fields.value) fields.value - key else fields.value + key }, { Text(label) })
                    }
                }
                PaymentField(payment)
                SuccessTextField(successText)
                Text("服務項目", color = RefText)
            }
        }
        // The cards are addressed by position; OptionEditor gets the index and the list itself so
        // it can change or remove its own draft.
        itemsIndexed(options) { i, draft -> RegCard { OptionEditor(draft, i, options) } }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Appends a draft built from OptionDraft's defaults.
                OutlinedButton(onClick = { options.add(OptionDraft()) }) { Text("＋ 新增項目") }
                // The handler receives the holders themselves rather than their values, so it can
                // read whatever has been edited by the time of the click.
                Button(onClick = SaveServiceRegistrationClick(scope, options, enabled, msg, year, start, end, allowMulti, maxPeople, fields, payment, successText, vm, serviceId),
                    modifier = Modifier.fillMaxWidth()) { Text("儲存設定") }
                // One message line serves both a load error and the save result.
                if (msg.value.isNotBlank()) Text(msg.value, color = RefRed)
            }
        }
    }
}

@Composable
fun ServiceRegistrationsAdminScreen(vm: MainViewModel) {
    val scope = rememberCoroutineScope()
    val rows = remember { mutableStateOf(emptyList<ServiceRegistrationItem>()) }
    // Selected registration ids, kept by id so a reload can prune them.
    val selected = remember { mutableStateListOf<Long>() }
    // Null hides the delete dialog; a list means those ids are awaiting confirmation.
    val confirmDeleteIds = remember { mutableStateOf<List<Long>?>(null) }
    val msg = remember { mutableStateOf("") }
    // An empty list hides the scheduling panel.
    val scheduleIds = remember { mutableStateOf(emptyList<Long>()) }
    val scheduleAt = remember { mutableStateOf("") }
    // Setting a list starts the cancel effect below, which resets it to null.
    val cancelScheduleIds = remember { mutableStateOf<List<Long>?>(null) }
    val refresh = remember { mutableIntStateOf(0) }
    // Restarts on every increment of the counter; retainAll drops selected ids that no longer come
    // back, so rows deleted anywhere leave no stale selection.
    LaunchedEffect(refresh.intValue) {
        runCatching { vm.repo.api.adminServiceRegistrations() }.onSuccess { res ->
            rows.value = res.items
            selected.retainAll(res.items.map { it.id })
        }.onFailure { msg.value = regError(it) }
    }
    // A blank time clears the schedule. Resetting to null afterwards restarts the effect once
    // more, and the let then does nothing.
    LaunchedEffect(cancelScheduleIds.value) {
        cancelScheduleIds.value?.let { ids -> runScheduledDelete(ids, vm, "", msg, refresh); cancelScheduleIds.value = null }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream), contentPadding = PaddingValues(bottom = 14.dp)) {
        // The header gets the same holders; filling confirmDeleteIds, scheduleIds or
        // cancelScheduleIds there is what opens the dialog, the panel or the cancel effect in this
        // function.
        item { ServiceRegistrationsAdminContent(selected, rows, confirmDeleteIds, msg, scheduleIds, scheduleAt, cancelScheduleIds) }
        // The panel exists only while ids are waiting to be scheduled.
        if (scheduleIds.value.isNotEmpty()) item {
            Column(Modifier.padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(scheduleAt.value, ScheduleAtChangeHandler(scheduleAt), Modifier.fillMaxWidth(),
                    label = { Text("自動刪除時間（yyyy-MM-dd HH:mm）") }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Button(onClick = ScheduleSubmitAction(scope, scheduleAt, msg, scheduleIds, vm, refresh)) { Text("確定排程 ${scheduleIds.value.size} 筆") }
                    TextButton(onClick = ScheduleResetAction(scheduleIds, scheduleAt)) { Text("取消") }
                }
            }
        }
        if (msg.value.isNotBlank()) item { Text(msg.value, Modifier.padding(horizontal = 12.dp), color = RefRed) }
        // Keyed by id, so rows keep their identity and per-row scroll state across reloads.
        items(rows.value, key = { it.id }) { r ->
            Column(Modifier.padding(horizontal = 12.dp, vertical = 5.dp)) {
                RegCard {
                    // The whole row and the checkbox share this toggle, which flips membership of
                    // the id.
                    val toggle = { if (r.id in selected) selected.remove(r.id) else selected.add(r.id) }
                    Row(Modifier.clickable { toggle() }, verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(r.id in selected, { toggle() })
                        Column(Modifier.weight(1f)) { RegistrationSummary(r) }
                    }
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The first value of each pair is the status sent to the server; a row
                        // whose status matches none of the four shows no selected chip.
                        listOf("pending" to "待處理", "paid" to "已付款", "completed" to "已完成", "cancelled" to "已取消").forEach { (key, label) ->
                            FilterChip(r.status == key, {
                                // Each tap launches its own request; the chip highlight changes
                                // only after the reload triggered by the counter returns the new
                                // status.
                                scope.launch {
                                    runCatching { vm.repo.api.adminServiceRegistrationStatus(r.id, ServiceRegistrationStatusBody(key)) }
                                        .onSuccess { msg.value = "${r.code} 已改為「$label」"; refresh.intValue++ }
                                        .onFailure { msg.value = regError(it) }
                                }
                            }, { Text(label) })
                        }
                    }
                }
            }
        }
    }
    // The dialog lives as long as ids are pending; the confirm button clears them first so it
    // closes before the network work starts.
    confirmDeleteIds.value?.let { ids ->
        AlertDialog(
            onDismissRequest = { confirmDeleteIds.value = null },
            title = { Text("永久刪除報名") },
            text = { Text("確定刪除 ${ids.size} 筆報名？刪除後無法復原。") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDeleteIds.value = null
                    scope.launch {
                        // One delete per id; a failure stops the remaining ids, and the selection
                        // is pruned only on success, although the reload's retainAll also drops
                        // deleted rows.
                        runCatching { ids.forEach { vm.repo.api.adminDeleteServiceRegistration(it) } }
                            .onSuccess { msg.value = "已刪除 ${ids.size} 筆報名"; selected.removeAll(ids) }
                            .onFailure { msg.value = regError(it) }
                        // Reloads whatever the outcome.
                        refresh.intValue++
                    }
                }) { Text("刪除", color = RefRed) }
            },
            dismissButton = { TextButton(onClick = { confirmDeleteIds.value = null }) { Text("取消") } },
        )
    }
}
