/*
 * Builds the member tab and the member profile page from vm.me. A null user shows a login form. A
 * signed-in user gets a profile card, the member links, extra links that depend on person_type and
 * taxiDriver, and a logout button. The general links show in both cases. Signing in and out go
 * through vm.login and vm.logout, and the screen switches branches when vm.me emits the new user.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import net.taldalia.xuanmu.data.Me

/** The member area's links to the member routes, shown once signed in. */
private val memberRoutes = listOf(
    "👤" to "myProfile", "❤️" to "favorites", "🙏" to "myServices", "📝" to "myRegistrations", "🧾" to "myOrders",
)

/** Links open to everyone, signed in or not. */
private val generalRoutes = listOf("⚙️" to "appSettings", "ℹ️" to "aboutApp", "📞" to "contact")

/** A white card row that opens [onClick]: the member area's, the hubs' and the settings' entries. */
@Composable
internal fun RefEntryRow(icon: String, label: String, onClick: () -> Unit) {
    // clickable is applied after the padding, so the outer margin around the card does not react
    // to taps.
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp).clickable(onClick = onClick),
        RoundedCornerShape(14.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(icon, fontSize = 20.sp)
            // The weight takes all spare width, which pushes the chevron to the row's end.
            Text(label, Modifier.weight(1f).padding(start = 12.dp), color = RefText, fontSize = 16.sp)
            Text("›", color = RefMuted, fontSize = 20.sp)
        }
    }
}

@Composable
fun MemberScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        // The delegated state is copied into a local val so the null check below smart-casts it to
        // Me.
        val user = me
        if (user == null) item { MemberLoginForm(vm) }
        else {
            item { MemberProfileCard(user) }
            // Staff get staffHub after the five member links, and drivers then get driver. For
            // example, a staff member who is also a taxi driver sees seven member entries.
            val routes = memberRoutes +
                (if (user.person_type == "staff") listOf("🏯" to "staffHub") else emptyList()) +
                (if (user.taxiDriver) listOf("🚕" to "driver") else emptyList())
            // A route missing from refRouteTitles gets an empty label through orEmpty instead of a
            // crash.
            routes.forEach { (icon, route) -> item { RefEntryRow(icon, refRouteTitles[route].orEmpty()) { nav.navigate(route) } } }
        }
        // These entries come after the member ones, or directly after the login form when signed
        // out.
        generalRoutes.forEach { (icon, route) -> item { RefEntryRow(icon, refRouteTitles[route].orEmpty()) { nav.navigate(route) } } }
        if (user != null) item {
            OutlinedButton(onClick = { vm.logout() }, Modifier.fillMaxWidth().padding(14.dp)) { Text("登出", color = RefRed) }
        }
    }
}

@Composable
private fun MemberLoginForm(vm: MainViewModel) {
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // While true, the button is disabled, so a second login cannot start before the first callback
    // returns.
    var busy by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Text("會員登入", color = RefText, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth().padding(top = 12.dp), label = { Text("帳號") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth().padding(top = 6.dp), label = { Text("密碼") },
            visualTransformation = PasswordVisualTransformation(), singleLine = true,
        )
        if (message.isNotBlank()) Text(message, Modifier.padding(top = 8.dp), color = RefRed)
        Button(
            onClick = {
                busy = true
                message = ""
                vm.login(username.trim(), password) { ok, msg ->
                    busy = false
                    // On success nothing is set here and the message stays cleared; a failure with
                    // a blank message gets the default text.
                    if (!ok) message = msg.ifBlank { "登入失敗" }
                }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            enabled = !busy && username.isNotBlank() && password.isNotBlank(),
            colors = ButtonDefaults.buttonColors(containerColor = RefRed),
        ) { Text(if (busy) "登入中…" else "登入") }
    }
}

@Composable
private fun MemberProfileCard(me: Me) {
    Card(
        Modifier.fillMaxWidth().padding(14.dp), RoundedCornerShape(16.dp), CardDefaults.cardColors(RefGoldSoft),
        border = BorderStroke(1.dp, RefLine),
    ) {
        Column(Modifier.padding(18.dp)) {
            Text(me.display_name, color = RefText, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // A blank member_label falls back to the label derived from person_type.
            Text(me.member_label.ifBlank { personTypeLabel(me.person_type) }, Modifier.padding(top = 4.dp), color = RefRed, fontSize = 14.sp)
            if (me.email.isNotBlank()) Text(me.email, Modifier.padding(top = 4.dp), color = RefMuted, fontSize = 13.sp)
        }
    }
}

/**
 * Any type other than "staff", including an empty one, is labelled as an ordinary member.
 */
internal fun personTypeLabel(type: String): String = if (type == "staff") "宮務人員" else "會員"

@Composable
fun MyProfileScreen(vm: MainViewModel, nav: NavHostController) {
    val me by vm.me.collectAsState()
    // Fetches the user once each time this page is entered, so the fields reflect the server
    // rather than only the cached login.
    LaunchedEffect(Unit) { vm.refreshMe() }
    // A local copy lets the null check smart-cast, as in MemberScreen.
    val user = me
    if (user == null) {
        Column(Modifier.fillMaxSize().background(XuanmuCream).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("請先登入會員", color = RefMuted)
            Button(onClick = { nav.navigate("member") }, Modifier.padding(top = 12.dp)) { Text("前往登入") }
        }
        // Returns early so the list below is only built for a signed-in user.
        return
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item { MemberProfileCard(user) }
        listOf(
            "姓名" to user.display_name, "Email" to user.email, "身份" to personTypeLabel(user.person_type),
            "會員類別" to user.member_label,
        ).forEach { (label, value) ->
            item {
                Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
                    Text(label, Modifier.weight(0.35f), color = RefMuted)
                    // Blank values show a dash so every row keeps the same height and layout.
                    Text(value.ifBlank { "—" }, Modifier.weight(0.65f), color = RefText)
                }
            }
        }
    }
}
