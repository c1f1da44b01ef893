/*
 * Staff editor for the booking rules (open weekdays, start and end, slot length, providers and
 * their capacities) and for per-date overrides. `ConsultSettingsScreen` owns the form state.
 * `refreshConsultSettings` fetches the stored rules and overrides and copies them into that state.
 * The item builders read and write the same holders to save the rules, add overrides and delete
 * them. Access is gated by `canViewConsult`, as on the admin list.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ConsultAdminSettings
import net.taldalia.xuanmu.data.ConsultOverride
import net.taldalia.xuanmu.data.ConsultOverrideBody
import net.taldalia.xuanmu.data.ConsultProviderSave

/** Loads the stored rules and the date overrides into the form's states. */
internal fun refreshConsultSettings(
    scope: CoroutineScope, vm: MainViewModel, settings: MutableState<ConsultAdminSettings?>, weekdays: MutableState<Set<Int>>,
    start: MutableState<String>, end: MutableState<String>, slotMinutes: MutableIntState,
    providers: MutableState<List<ConsultProviderSave>>, message: MutableState<String>, overrides: MutableState<List<ConsultOverride>>,
) {
    // Both requests run in sequence inside one `runCatching`. If either fails, none of the states
    // is touched and only the message is set.
    scope.launch {
        runCatching { vm.repo.api.consultAdminSettings().settings to vm.repo.api.consultOverrides().items }
            .onSuccess { (s, o) ->
                settings.value = s
                // The stored weekday list becomes a set, so duplicates collapse.
                weekdays.value = s.weekdays.toSet()
                start.value = s.start
                end.value = s.end
                slotMinutes.intValue = s.slot_minutes
                // Copies each stored provider into the save form, keeping key, label, active flag
                // and both capacities.
                providers.value = s.providers.map { ConsultProviderSave(it.key, it.label, it.active, it.daily_capacity, it.slot_capacity) }
                overrides.value = o
            }
            .onFailure { message.value = it.message ?: "讀取失敗" }
    }
}

/** A date closed or opened for all providers or for one. */
@Composable
internal fun ConsultOverrideEditor(providers: List<ConsultProviderSave>, onSave: (ConsultOverrideBody) -> Unit) {
    // Form state lives inside the editor item. A lazy item scrolled out of composition loses it,
    // and it starts again at global scope and closed mode.
    val date = remember { mutableStateOf("") }
    val scope = remember { mutableStateOf("global") }
    val mode = remember { mutableStateOf("closed") }
    val reason = remember { mutableStateOf("") }
    Column(Modifier.padding(16.dp)) {
        Text("例外日期", fontWeight = FontWeight.Bold)
        // The date is free text; it is trimmed at save but its format is not checked here.
        OutlinedTextField(date.value, { date.value = it }, Modifier.fillMaxWidth(), label = { Text("日期（YYYY-MM-DD）") }, singleLine = true)
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            (listOf("global" to "全部") + providers.filter { it.key.isNotBlank() }.map { it.key to it.label }).forEach { (key, label) ->
                FilterChip(scope.value == key, { scope.value = key }, { Text(label) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            FilterChip(mode.value == "closed", { mode.value = "closed" }, { Text("暫停問事") })
            FilterChip(mode.value == "open", { mode.value = "open" }, { Text("開放問事") })
        }
        OutlinedTextField(reason.value, { reason.value = it }, Modifier.fillMaxWidth(), label = { Text("原因") }, singleLine = true)
        // Hands the body to the caller; the editor keeps its fields after saving.
        Button(
            onClick = { onSave(ConsultOverrideBody(date.value.trim(), scope.value, mode.value, reason.value.trim())) },
            modifier = Modifier.padding(top = 8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = RefRed),
        ) { Text("儲存例外設定") }
    }
}

/** Weekdays, hours, slot length and providers, saved together; date overrides saved one by one. */
@Composable
fun ConsultSettingsScreen(vm: MainViewModel) {
    val me by vm.me.collectAsState()
    val scope = rememberCoroutineScope()
    val settings = remember { mutableStateOf<ConsultAdminSettings?>(null) }
    val weekdays = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val start = remember { mutableStateOf("") }
    val end = remember { mutableStateOf("") }
    // 30 is only the value before the load finishes; the stored value then replaces it.
    val slotMinutes = remember { mutableIntStateOf(30) }
    val providers = remember { mutableStateOf<List<ConsultProviderSave>>(emptyList()) }
    val message = remember { mutableStateOf("") }
    val overrides = remember { mutableStateOf<List<ConsultOverride>>(emptyList()) }
    val newLabel = remember { mutableStateOf("") }
    // The remember calls above run first, so their state survives a composition that fails the
    // check; a null user also gets no access.
    if (me?.let { canViewConsult(it) } != true) return ConsultNoAccess()
    // Loads once per entry into composition; the save and delete helpers update the same states
    // afterwards.
    LaunchedEffect(Unit) { refreshConsultSettings(scope, vm, settings, weekdays, start, end, slotMinutes, providers, message, overrides) }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (message.value.isNotBlank()) item { Text(message.value, Modifier.padding(horizontal = 16.dp, vertical = 6.dp), RefRed) }
        item { ConsultSettingsItem(weekdays, start, end, slotMinutes) }
        // No key is given, so provider rows are identified by position; adding appends and keeps
        // earlier rows in place.
        itemsIndexed(providers.value) { index, save -> ConsultSettingsProviderItem(save, index, providers)(this) }
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(newLabel.value, { newLabel.value = it }, Modifier.weight(1f), label = { Text("新增問事對象") }, singleLine = true)
                TextButton(onClick = {
                    if (newLabel.value.isNotBlank()) providers.value += ConsultProviderSave("", newLabel.value.trim(), true)
                    newLabel.value = ""
                }) { Text("新增", color = RefRed) }
            }
        }
        item { ConsultSettingsSaveItem(scope, vm, weekdays, start, end, slotMinutes, providers, message, settings, overrides)(this) }
        item { ConsultOverrideEditorItem(providers, scope, vm, overrides, message)(this) }
        // The key is date plus scope, so overrides must be unique per date and scope, since
        // lazy-list keys must be distinct.
        items(overrides.value, key = ConsultOverrideKey) { ov ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // Mode "open" is shown as open; any other mode value is shown as paused.
                Text("${ov.date}・${ov.scopeLabel}・${if (ov.mode == "open") "開放" else "暫停"} ${ov.reason}", Modifier.weight(1f))
                TextButton(onClick = ConsultOverrideDeleteAction(scope, vm, ov, overrides, message)) { Text("刪除", color = RefRed) }
            }
        }
    }
}
