/*
 * Handles online service registration: a form that loads a service's registration config, then
 * collects contact details and one or more people, validates them and submits. After a successful
 * submit, the server's reply becomes a LocalRegReceipt. It is stored in SharedPreferences as a
 * JSON array, which MyRegistrationsScreen reads back and can look up again by code and phone. The
 * config fetched on entry decides the form's extra fields, service options and people limit. Every
 * API failure is turned into display text by regError.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.gson.Gson
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ServiceRegistrationConfig
import net.taldalia.xuanmu.data.ServiceRegistrationItem
import net.taldalia.xuanmu.data.ServiceRegistrationLookupBody
import net.taldalia.xuanmu.data.ServiceRegistrationPerson
import net.taldalia.xuanmu.data.ServiceRegistrationServiceSelection
import net.taldalia.xuanmu.data.ServiceRegistrationSubmitBody
import org.json.JSONObject
import retrofit2.HttpException

/** The site's message for a refused request (its error body), else the exception's own. */
fun regError(e: Throwable): String =
    (e as? HttpException)?.response()?.errorBody()?.string()
        ?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() }
        ?: e.message ?: "連線失敗"

/**
 * Name of the preferences file; the whole receipt array lives under its single "items" key.
 */
private const val REG_RECEIPTS = "xuanmu_reg_receipts"

/**
 * Parses the stored JSON array into receipts in saved order, newest first; when no value is
 * stored, the result is an empty list.
 */
internal fun localRegReceipts(context: Context): List<LocalRegReceipt> =
    context.getSharedPreferences(REG_RECEIPTS, Context.MODE_PRIVATE).getString("items", null)
        ?.let { Gson().fromJson(it, Array<LocalRegReceipt>::class.java).toList() } ?: emptyList()

internal fun saveLocalRegReceipt(context: Context, receipt: LocalRegReceipt) {
    // The new receipt goes first and any older receipt with the same code is dropped. Codes
    // therefore stay unique, which the receipt list's LazyColumn keys rely on.
    val all = listOf(receipt) + localRegReceipts(context).filter { it.code != receipt.code }
    // apply() writes the new array in the background and does not wait for it.
    context.getSharedPreferences(REG_RECEIPTS, Context.MODE_PRIVATE).edit().putString("items", Gson().toJson(all)).apply()
}

/**
 * Rounds to a whole number with no separators; for example, 1200.0 gives "NT$ 1200" and 99.6 gives
 * "NT$ 100".
 */
private fun money(v: Double) = "NT$ ${"%.0f".format(v)}"

/**
 * A year of 0 or less drops the year prefix. The period line appears if either end is set, the
 * remaining count appears only when non-null, and a closed config adds its reason or a default
 * line.
 */
@Composable
internal fun ServiceRegistrationSurfaceContent(config: ServiceRegistrationConfig) {
    Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(if (config.year > 0) "${config.year} 年度線上報名" else "線上報名", color = RefText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        if (config.start.isNotBlank() || config.end.isNotBlank()) Text("報名期間：${config.start} ～ ${config.end}", color = RefMuted, fontSize = 13.sp)
        config.remaining?.let { Text("剩餘名額：$it", color = RefMuted, fontSize = 13.sp) }
        if (config.payment_note.isNotBlank()) Text(config.payment_note, color = RefText, fontSize = 13.sp)
        if (!config.open) Text(config.closed_reason.ifBlank { "目前未開放報名" }, color = RefRed, fontWeight = FontWeight.Bold)
    }
}

/**
 * A full-width, single-line outlined field; the caller's onChange receives every edit.
 */
@Composable
private fun RegField(label: String, value: String, onChange: (String) -> Unit) =
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)

/**
 * The card is clickable only when onClick is given, so the same frame serves both read-only and
 * tappable cards.
 */
@Composable
internal fun RegCard(onClick: (() -> Unit)? = null, content: @Composable () -> Unit) = Card(
    Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    RoundedCornerShape(14.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
) { Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) { content() } }

/**
 * Shows a registration's code, contact, people with their item titles, total and status; a
 * non-blank delete_at adds a red auto-delete warning.
 */
@Composable
internal fun RegistrationSummary(r: ServiceRegistrationItem) {
    Text("${r.code}｜${r.service_title}", color = RefText, fontWeight = FontWeight.Bold)
    Text("聯絡人：${r.contact_name}　${r.phone}", color = RefMuted, fontSize = 13.sp)
    Text("${r.people_count} 位・${r.items.joinToString("、") { "${it.person_name} ${it.title}" }}", color = RefMuted, fontSize = 13.sp)
    Text("合計：${money(r.total)}　狀態：${r.status_label}", color = RefText, fontSize = 13.sp)
    Text("報名時間：${r.submitted_at}", color = RefMuted, fontSize = 12.sp)
    if (r.delete_at.isNotBlank()) Text("將於 ${r.delete_at} 自動刪除", color = RefRed, fontSize = 12.sp)
}

@Composable
fun ServiceRegisterScreen(nav: NavHostController, vm: MainViewModel) {
    // Read once via remember. getInt gives 0 when the "id" argument is absent, and a missing
    // back-stack entry also falls back to 0.
    val id = remember { nav.currentBackStackEntry?.arguments?.getInt("id")?.toLong() ?: 0L }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var config by remember { mutableStateOf<ServiceRegistrationConfig?>(null) }
    var msg by remember { mutableStateOf("") }
    var submitting by remember { mutableStateOf(false) }
    var receipt by remember { mutableStateOf<LocalRegReceipt?>(null) }
    val contactName = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    // Starts with one blank person. It is a snapshot list, so replacing an element recomposes its
    // row.
    val people = remember { mutableStateListOf(PersonDraft()) }
    // Fetches the config once per id. On failure config stays null and the error text goes into
    // msg, which the loading row then shows.
    LaunchedEffect(id) {
        runCatching { vm.repo.api.serviceRegistrationConfig(id) }.onSuccess { config = it }.onFailure { msg = regError(it) }
    }
    val c = config
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Until the config arrives, only the status row is emitted; return@LazyColumn stops any
        // further items.
        if (c == null) {
            item { Text(msg.ifBlank { "讀取資料中…" }, color = RefMuted) }
            return@LazyColumn
        }
        item { ServiceRegistrationSurfaceItem(c)(this) }
        val done = receipt
        // A saved receipt replaces the form with the confirmation. A closed config shows only the
        // surface card above.
        if (done != null) item {
            RegCard {
                Text("✅ 報名完成", color = RefRed, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (c.success_text.isNotBlank()) Text(c.success_text, color = RefText)
                Text("報名編號：${done.code}", color = RefText, fontWeight = FontWeight.Bold)
                Text("${done.serviceTitle}・${done.peopleCount} 位・合計 ${money(done.total)}", color = RefMuted)
                Text("收據已存在本機，可於「我的報名」以編號與電話查詢。", color = RefMuted, fontSize = 12.sp)
                TextButton(onClick = { nav.navigate("myRegistrations") }) { Text("查看我的報名", color = RefRed) }
            }
        } else if (c.open) {
            item { ServiceRegistrationContactNameItem(contactName)(this) }
            item { ServiceRegistrationPhoneItem(phone)(this) }
            item { ServiceRegistrationEmailItem(email)(this) }
            // Each edit replaces the element with a copy (people[i] = p.copy(...)). This
            // assignment is what the state list observes, and i is the row's current index.
            itemsIndexed(people) { i, p ->
                RegCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("第 ${i + 1} 位", Modifier.weight(1f), color = RefText, fontWeight = FontWeight.Bold)
                        // Removal is offered only with two or more people, so at least one always
                        // remains.
                        if (people.size > 1) TextButton(onClick = RemovePersonAction(people, i)) { Text("移除", color = RefRed) }
                    }
                    RegField("姓名", p.name) { people[i] = p.copy(name = it) }
                    // Uses the config's label for a field key, or the raw key when field_labels
                    // has none.
                    fun label(key: String) = c.field_labels[key] ?: key
                    // The solar/lunar chips appear only together with the birthday field, since
                    // they set that person's calendar.
                    if ("birthday" in c.fields) {
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            listOf("solar" to "國曆", "lunar" to "農曆").forEach { (k, l) ->
                                FilterChip(p.calendar == k, { people[i] = p.copy(calendar = k) }, { Text(l) })
                            }
                        }
                        RegField(label("birthday"), p.birthday) { people[i] = p.copy(birthday = it) }
                    }
                    if ("birth_time" in c.fields) RegField(label("birth_time"), p.birthTime) { people[i] = p.copy(birthTime = it) }
                    if ("address" in c.fields) RegField(label("address"), p.address) { people[i] = p.copy(address = it) }
                    if ("note" in c.fields) RegField(label("note"), p.note) { people[i] = p.copy(note = it) }
                    // Only open options are shown. A tap adds the id if absent and removes it if
                    // present: with [3], tapping 5 gives [3, 5] and tapping 3 again gives [5].
                    c.service_options.filter { it.open }.forEach { o ->
                        FilterChip(o.id in p.serviceIds, {
                            people[i] = p.copy(serviceIds = if (o.id in p.serviceIds) p.serviceIds - o.id else p.serviceIds + o.id)
                        }, { Text("${o.title}｜${o.fee_label}") })
                    }
                }
            }
            // For example, with max_people 3 and three people, the add button is hidden; it never
            // appears when allow_multi is false.
            if (c.allow_multi && people.size < c.max_people) item {
                OutlinedButton(onClick = { people.add(PersonDraft()) }) { Text("＋ 新增報名者") }
            }
            item {
                if (msg.isNotBlank()) Text(msg, color = RefRed)
                Button(enabled = !submitting, modifier = Modifier.fillMaxWidth(), onClick = {
                    msg = when {
                        contactName.value.isBlank() -> "請填寫聯絡人姓名"
                        phone.value.isBlank() -> "請填寫聯絡電話"
                        people.any { it.name.isBlank() } -> "請填寫每位報名者的姓名"
                        c.service_options.isNotEmpty() && people.any { it.serviceIds.isEmpty() } -> "請為每位報名者選擇服務項目"
                        else -> ""
                    }
                    if (msg.isNotEmpty()) return@Button
                    submitting = true
                    val body = ServiceRegistrationSubmitBody(contactName.value.trim(), phone.value.trim(), email.value.trim(), people.map {
                        // Names and contact fields are trimmed and other person fields are sent as
                        // typed. Each person's ids go out twice: wrapped as selection objects and
                        // as the raw list.
                        ServiceRegistrationPerson(it.name.trim(), it.birthday, it.calendar, it.birthTime, it.address, it.note,
                            it.serviceIds.map { s -> ServiceRegistrationServiceSelection(s) }, it.serviceIds)
                    })
                    scope.launch {
                        // On success the receipt keeps the trimmed phone from the body together
                        // with the service id, so a later lookup by code and phone can find it. It
                        // is saved before receipt is set, and that switches the screen to the
                        // confirmation.
                        runCatching { vm.repo.api.submitServiceRegistration(id, body) }.onSuccess { r ->
                            val saved = LocalRegReceipt(r.code, body.phone, id, r.service_title, r.status, r.submitted_at, r.total, r.people_count)
                            saveLocalRegReceipt(context, saved)
                            receipt = saved
                        }.onFailure { msg = regError(it) }
                        // Runs after both outcomes, because runCatching has already caught any
                        // failure, so the button always re-enables.
                        submitting = false
                    }
                }) { Text(if (submitting) "送出中…" else "送出報名") }
            }
        }
    }
}

/**
 * Offers lookup by code and phone, the member's own registrations when logged in, and this
 * device's saved receipts; tapping any card runs the same lookup.
 */
@Composable
fun MyRegistrationsScreen(vm: MainViewModel, nav: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val me by vm.me.collectAsState()
    // Read once when the screen enters composition, so receipts saved later appear only on the
    // next visit.
    val receipts = remember { localRegReceipts(context) }
    var mine by remember { mutableStateOf(emptyList<ServiceRegistrationItem>()) }
    var found by remember { mutableStateOf<ServiceRegistrationItem?>(null) }
    var msg by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    // Loads the member's registrations whenever me changes to a non-null value; a null me makes no
    // request.
    LaunchedEffect(me) {
        if (me != null) runCatching { vm.repo.api.myServiceRegistrations() }.onSuccess { mine = it.items }.onFailure { msg = regError(it) }
    }
    // Copies the code and phone into the visible fields first, so the form shows what was
    // searched, then sends trimmed values. A reply with no item shows its message or "查無此報名", and
    // a failure clears the earlier result.
    val lookup = { c: String, p: String ->
        code = c
        phone = p
        scope.launch {
            runCatching { vm.repo.api.lookupServiceRegistration(ServiceRegistrationLookupBody(c.trim(), p.trim())) }
                .onSuccess { found = it.item; msg = if (it.item == null) it.message.ifBlank { "查無此報名" } else "" }
                .onFailure { found = null; msg = regError(it) }
        }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            RegCard {
                Text("查詢報名", color = RefText, fontWeight = FontWeight.Bold)
                RegField("報名編號", code) { code = it }
                RegField("聯絡電話", phone) { phone = it }
                Button(onClick = { lookup(code, phone) }) { Text("查詢") }
                if (msg.isNotBlank()) Text(msg, color = RefRed)
            }
        }
        // The result card appears only after a lookup that returned an item.
        found?.let { r -> item { RegCard { Text("查詢結果", color = RefRed, fontWeight = FontWeight.Bold); RegistrationSummary(r) } } }
        if (me != null) {
            item { SectionTitle("我的線上報名") }
            if (mine.isEmpty()) item { Text("尚無報名紀錄", color = RefMuted) }
            // Tapping one of the member's registrations fills and runs the lookup with its code
            // and phone.
            items(mine, key = { it.id }) { r -> RegCard({ lookup(r.code, r.phone) }) { RegistrationSummary(r) } }
        }
        item { SectionTitle("本機收據", "在此裝置送出的報名") }
        if (receipts.isEmpty()) item { Text("尚無本機收據", color = RefMuted) }
        // Keyed by code, which saveLocalRegReceipt keeps unique.
        items(receipts, key = { it.code }) { r ->
            RegCard({ lookup(r.code, r.phone) }) {
                Text("${r.code}｜${r.serviceTitle}", color = RefText, fontWeight = FontWeight.Bold)
                Text("${r.peopleCount} 位・合計 ${money(r.total)}・${r.submittedAt}", color = RefMuted, fontSize = 13.sp)
                Text("點此查詢最新狀態", color = RefRed, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Shows one card per line item across all of the member's registrations. Tapping a card opens the
 * parent registration's service detail.
 */
@Composable
fun MyServicesScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    var rows by remember { mutableStateOf<List<ServiceRegistrationItem>?>(null) }
    var msg by remember { mutableStateOf("") }
    // Fetches only for a logged-in member and refetches when me changes. A failure leaves rows
    // null and fills msg.
    LaunchedEffect(me) {
        if (me != null) runCatching { vm.repo.api.myServiceRegistrations() }.onSuccess { rows = it.items }.onFailure { msg = regError(it) }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Null rows mean nothing has loaded yet, and no status line is shown for that. Only a
        // loaded empty list gives the "none" text, and the login prompt takes precedence over
        // both.
        when {
            me == null -> item { Text("請先登入會員，即可查看您報名的服務。", color = RefMuted) }
            msg.isNotBlank() -> item { Text(msg, color = RefRed) }
            rows?.isEmpty() == true -> item { Text("尚無報名的服務", color = RefMuted) }
        }
        rows.orEmpty().forEach { r ->
            items(r.items) { line ->
                RegCard({ nav.navigate("detail/services/${r.service_id}") }) {
                    // A year of 0 or less adds no year suffix to the line's title.
                    Text(line.title + if (line.year > 0) "（${line.year} 年度）" else "", color = RefText, fontWeight = FontWeight.Bold)
                    Text("${line.person_name}・${line.fee_label}・${r.status_label}", color = RefMuted, fontSize = 13.sp)
                    Text("${r.service_title}｜${r.code}", color = RefMuted, fontSize = 12.sp)
                }
            }
        }
    }
}
