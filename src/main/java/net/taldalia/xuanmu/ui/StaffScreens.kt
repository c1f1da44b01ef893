/*
 * Staff management screens built around the signed-in user's capabilities. The hub builds its
 * entry list from the user's flags and capability strings; the admin screen does the same from an
 * admin summary returned by the server. From there, route strings lead to the member list and
 * member editor ("adminUser/{id}", where 0 means a new member) and to the role list and role
 * editor ("adminRole/{key}"). Each screen loads in a LaunchedEffect and shows the error text on
 * failure. The role save runs in the view model's scope and calls refreshMe afterwards, so the
 * user's own permissions follow a change to their role.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AdminCapability
import net.taldalia.xuanmu.data.AdminRole
import net.taldalia.xuanmu.data.AdminRoleSaveBody
import net.taldalia.xuanmu.data.AdminSummary
import net.taldalia.xuanmu.data.AdminUser
import net.taldalia.xuanmu.data.Me

/** The content resources staff with manage_content edit (manage/{res}), with their names. */
private val managedResources = listOf(
    "news" to "最新消息", "services" to "線上服務", "products" to "結緣品", "annual-notices" to "每年注意事項",
)

/** The staff hub's entries (icon, label, route) that [me]'s capabilities allow. */
private fun staffHubEntries(me: Me): List<Triple<String, String, String>> {
    // Some checks use boolean properties of Me, others look up raw capability strings in this
    // list.
    val caps = me.capabilities
    val routes = mutableListOf<Pair<String, String>>()
    // The order of the additions below is the order on screen.
    if (me.canManageHome) routes += listOf("🏠" to "homeConfig", "📢" to "tickerManage")
    if (me.canCreateEvents) routes += "📅" to "activityCreate"
    if (me.canCreateAdvice) routes += "📜" to "adviceCreate"
    if (canViewConsult(me)) routes += listOf("🔮" to "consultAdmin", "🗓️" to "consultSettings")
    if ("manage_service_registrations" in caps) routes += "📝" to "serviceRegistrationsAdmin"
    if ("manage_content" in caps) routes += "🏯" to "palaceManage"
    if ("manage_albums" in caps) routes += "🖼️" to "albums"
    // One admin entry appears if any of the three member or role permissions is present.
    if (me.canManageMembers || me.canManageRoles || "view_members" in caps) routes += "🛠️" to "admin"
    if (me.canManageTaxi) routes += "🚕" to "taxiAdmin"
    if (me.taxiDriver) routes += "🚗" to "driver"
    if (me.mbscAppReleaseAdmin) routes += "📦" to "apkRelease"
    // The label is the route's title; a route missing from refRouteTitles gets an empty label.
    val entries = routes.map { (icon, route) -> Triple(icon, refRouteTitles[route].orEmpty(), route) }
    // manage_content adds one entry per managed resource after the others; for example, "news"
    // becomes the route "manage/news" labelled with its name plus the "管理" suffix.
    return if ("manage_content" !in caps) entries
    else entries + managedResources.map { (res, name) -> Triple("📰", "${name}管理", "manage/$res") }
}

@Composable
private fun SignInFirst(nav: NavHostController) {
    // Shown in place of staff screens while no signed-in user is available; the button leads to
    // the member route.
    Column(Modifier.fillMaxSize().background(XuanmuCream).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("請先登入會員", color = RefMuted)
        Button(onClick = { nav.navigate("member") }, Modifier.padding(top = 12.dp)) { Text("前往登入") }
    }
}

@Composable
fun StaffHubScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    // Refreshes the user once each time the hub enters composition, so the entries reflect current
    // capabilities.
    LaunchedEffect(Unit) { vm.refreshMe() }
    // While me is null the prompt is drawn and the function returns; once the flow emits a user,
    // the hub recomposes with its entries.
    val user = me ?: return SignInFirst(nav)
    val entries = staffHubEntries(user)
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item { Text("${user.display_name}，您好", Modifier.padding(18.dp), color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
        // Shown when the user has no capability that maps to an entry.
        if (entries.isEmpty()) item { Text("目前沒有可使用的管理功能", Modifier.padding(18.dp), color = RefMuted) }
        items(entries) { (icon, label, route) -> RefEntryRow(icon, label) { nav.navigate(route) } }
    }
}

@Composable
fun AdminScreen(vm: MainViewModel, nav: NavHostController) {
    // Stays null until the summary loads; on failure only the error line is drawn.
    var summary by remember { mutableStateOf<AdminSummary?>(null) }
    var error by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        runCatching { vm.repo.api.adminSummary() }.onSuccess { summary = it }.onFailure { error = it.message ?: "讀取失敗" }
    }
    val s = summary
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (error.isNotBlank()) item { Text("⚠️ $error", Modifier.padding(18.dp), color = RefRed) }
        if (s != null) {
            s.user?.let { u -> item { Text("${u.displayName}（${u.roleName}）", Modifier.padding(18.dp), color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold) } }
            // takeIf turns each entry into null when its flag is false, and listOfNotNull drops
            // those while keeping the fixed order.
            val entries = listOfNotNull(
                ("👥" to "adminUsers").takeIf { s.canViewMembers || s.canManageMembers },
                ("🔑" to "adminRoles").takeIf { s.canManageRoles },
                ("🚖" to "adminDrivers").takeIf { s.canManageDrivers },
                ("🚕" to "taxiAdmin").takeIf { s.canManageTaxi },
            )
            if (entries.isEmpty()) item { Text("目前沒有可使用的管理功能", Modifier.padding(18.dp), color = RefMuted) }
            items(entries) { (icon, route) -> RefEntryRow(icon, refRouteTitles[route].orEmpty()) { nav.navigate(route) } }
        }
    }
}

@Composable
fun AdminUsersScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    var users by remember { mutableStateOf<List<AdminUser>>(emptyList()) }
    var error by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        runCatching { vm.repo.api.adminUsers() }.onSuccess { users = it.items }.onFailure { error = it.message ?: "讀取失敗" }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (error.isNotBlank()) item { Text("⚠️ $error", Modifier.padding(18.dp), color = RefRed) }
        // Only members with canManageMembers see this entry; id 0 opens the editor in create mode.
        if (me?.canManageMembers == true) item { RefEntryRow("➕", "新增會員") { nav.navigate("adminUser/0") } }
        // Staff get a different icon from everyone else; each row opens the editor for that
        // member's id.
        items(users, key = { it.id }) { u ->
            RefEntryRow(if (u.personType == "staff") "🏯" else "👤", "${u.displayName}\n${u.username} · ${u.roleName}") { nav.navigate("adminUser/${u.id}") }
        }
    }
}

@Composable
fun AdminUserScreen(vm: MainViewModel, nav: NavHostController) {
    // Read once from the current back stack entry; a missing argument gives 0, which the rest of
    // the screen treats as a new member.
    val id = remember { nav.currentBackStackEntry?.arguments?.getInt("id") ?: 0 }.toLong()
    // The save runs in the view model's scope (the main thread), so it finishes even when the screen is left.
    val scope = vm.viewModelScope
    val message = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val displayName = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val personType = remember { mutableStateOf("member") }
    val memberLabel = remember { mutableStateOf("") }
    val role = remember { mutableStateOf("") }
    val taxiDriver = remember { mutableStateOf(false) }
    val plate = remember { mutableStateOf("") }
    val vehicle = remember { mutableStateOf("") }
    val color = remember { mutableStateOf("") }
    var roles by remember { mutableStateOf<List<AdminRole>>(emptyList()) }
    // Runs sequentially in one coroutine: a member is loaded only for a non-zero id, roles are
    // loaded in both cases, and a roles failure overwrites any earlier message.
    LaunchedEffect(id) {
        if (id != 0L) runCatching { vm.repo.api.adminUser(id) }.onSuccess { r ->
            r.user?.let { u ->
                username.value = u.username; displayName.value = u.displayName; email.value = u.email
                // role holds a role key; a radio button is shown selected when it equals that
                // role's key.
                personType.value = u.personType; memberLabel.value = u.memberLabel; role.value = u.role
                taxiDriver.value = u.taxiDriver; plate.value = u.taxiPlate; vehicle.value = u.taxiVehicle; color.value = u.taxiColor
            }
        }.onFailure { message.value = it.message ?: "讀取失敗" }
        runCatching { vm.repo.api.adminRoles() }.onSuccess { roles = it.items }.onFailure { message.value = it.message ?: "讀取失敗" }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 16.dp)) {
        item { with(AdminUserEditUsernameItem(username)) { Content() } }
        item {
            OutlinedTextField(
                password.value, { password.value = it }, Modifier.fillMaxWidth().padding(vertical = 5.dp),
                label = { Text(if (id == 0L) "密碼" else "新密碼（留空不變更）") }, visualTransformation = PasswordVisualTransformation(), singleLine = true,
            )
        }
        item { OutlinedTextField(displayName.value, remember { AdminUserEditDisplayNameSetter(displayName) }, Modifier.fillMaxWidth().padding(vertical = 5.dp), label = { Text("顯示名稱") }, singleLine = true) }
        item { OutlinedTextField(email.value, { email.value = it }, Modifier.fillMaxWidth().padding(vertical = 5.dp), label = { Text("Email") }, singleLine = true) }
        item { AdminUserEditPersonTypeItem(personType)(this) }
        item { AdminUserEditMemberLabelItem(memberLabel)(this) }
        item { Text("角色", Modifier.padding(top = 10.dp), fontWeight = FontWeight.Bold) }
        // Roles are addressed by index, with key and content type derived from the loaded list.
        items(
            roles.size,
            key = AdminUserEditRoleIndexKey(AdminUserEditRoleKey, roles),
            contentType = AdminUserEditRoleIndexContentType(AdminUserEditNullContentType, roles),
        ) { i ->
            val r = roles[i]
            // The row and its radio button get handlers built from the same role and state holder,
            // so a tap on either goes the same way.
            Row(Modifier.fillMaxWidth().clickable(onClick = AdminUserEditRoleClick(r, role)), verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = role.value == r.key, onClick = AdminUserEditRoleClick(r, role))
                Text(r.name, color = RefText)
            }
        }
        item {
            // The save item receives every field holder along with the view-model scope and the
            // navigation controller.
            with(AdminUserEditSaveButtonItem(scope, id, message, username, password, displayName, email, personType, memberLabel, role, taxiDriver, plate, vehicle, color, vm, nav)) { Content() }
        }
        item { with(AdminUserEditMessageItem(message)) { Content() } }
    }
}

@Composable
fun AdminRolesScreen(vm: MainViewModel, nav: NavHostController) {
    var roles by remember { mutableStateOf<List<AdminRole>>(emptyList()) }
    var error by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        runCatching { vm.repo.api.adminRoles() }.onSuccess { roles = it.items }.onFailure { error = it.message ?: "讀取失敗" }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        if (error.isNotBlank()) item { Text("⚠️ $error", Modifier.padding(18.dp), color = RefRed) }
        // Keyed by role key; each row shows the number of capabilities and marks roles that cannot
        // be modified.
        items(roles, key = { it.key }) { r ->
            RefEntryRow("🔑", "${r.name}\n${r.capabilities.size} 項權限" + if (r.editable) "" else " · 不可修改") { nav.navigate("adminRole/${r.key}") }
        }
    }
}

@Composable
fun AdminRoleScreen(vm: MainViewModel, nav: NavHostController) {
    // An empty key results if the argument is missing; then no role matches, role stays null and
    // nothing is editable.
    val key = remember { nav.currentBackStackEntry?.arguments?.getString("key").orEmpty() }
    val scope = vm.viewModelScope
    var role by remember { mutableStateOf<AdminRole?>(null) }
    var capabilities by remember { mutableStateOf<List<AdminCapability>>(emptyList()) }
    var canManage by remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf<Set<String>>(emptySet()) }
    var message by remember { mutableStateOf("") }
    // One call supplies the role list, the full capability catalogue and whether this user may
    // manage roles; the checkboxes start from the role's current capabilities.
    LaunchedEffect(key) {
        runCatching { vm.repo.api.adminRoles() }.onSuccess { r ->
            role = r.items.firstOrNull { it.key == key }
            selected = role?.capabilities.orEmpty().toSet()
            capabilities = r.capabilities
            canManage = r.canManageRoles
        }.onFailure { message = it.message ?: "讀取失敗" }
    }
    // Editing needs both the permission and an editable role; a role that was not found counts as
    // not editable.
    val editable = canManage && role?.editable == true
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream).padding(horizontal = 16.dp)) {
        role?.let { r -> item { Text(r.name, Modifier.padding(vertical = 12.dp), color = RefText, fontSize = 20.sp, fontWeight = FontWeight.Bold) } }
        // groupBy keeps groups in order of first appearance; each group header is followed by its
        // capabilities, keyed by capability key.
        capabilities.groupBy { it.group }.forEach { (group, caps) ->
            item { Text(group, Modifier.padding(top = 10.dp), color = RefRed, fontWeight = FontWeight.Bold) }
            items(caps, key = { it.key }) { c ->
                val toggle = { selected = if (c.key in selected) selected - c.key else selected + c.key }
                Row(Modifier.fillMaxWidth().clickable(enabled = editable, onClick = toggle), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = c.key in selected, onCheckedChange = { toggle() }, enabled = editable)
                    Text(c.label, color = RefText)
                }
            }
        }
        if (editable) item {
            Button(
                onClick = {
                    scope.launch {
                        // Shows progress before the request, since it runs outside the screen's
                        // own scope.
                        message = "儲存中…"
                        // Sends the whole selected set as a list, not just the changes.
                        runCatching { vm.repo.api.adminRoleUpdate(key, AdminRoleSaveBody(selected.toList())) }.onSuccess { r ->
                            message = r.message.ifBlank { "儲存完成" }
                            // The signed-in user's own role may be the one changed.
                            vm.refreshMe()
                            // The message is set whether or not the server reports success, but
                            // the screen goes back only on success.
                            if (r.success) nav.navigateUp()
                        }.onFailure { message = it.message ?: "儲存失敗" }
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RefRed),
            ) { Text("儲存") }
        }
        // Shared by the load error, the progress note and the save result.
        if (message.isNotBlank()) item { Text(message, Modifier.padding(top = 8.dp), color = RefMuted) }
    }
}
