/*
 * Loads the NAS settings from `vm.repo.api` into local Compose state and shows them as an editable
 * list of role targets with a routing switch. Saving sends the edited values, and any reply from
 * the server replaces the local state. `data` holds the last loaded response, and reset and
 * display read from it. `targets` and `nodeEnabled` hold the unsaved edits. `NasNodeCard` stands
 * apart from the screen: it turns one node's ready, online and message fields into a status label
 * and colour on a card.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.NasNodeStatus
import net.taldalia.xuanmu.data.NasSettingsResponse

@Composable
fun NasSettingsScreen(vm: MainViewModel) {
    // Used by the save and reload buttons, because their click handlers are not suspend functions.
    val scope = rememberCoroutineScope()
    // Stays null until the first successful load, and while it is null every settings row below
    // the title is skipped.
    var data by remember { mutableStateOf<NasSettingsResponse?>(null) }
    // Maps role key to the edited target text. It is rebuilt from the server on each load or save,
    // and only its keys are sent on save.
    val targets = remember { mutableStateMapOf<String, String>() }
    // This default of true only lasts until the first successful load overwrites it.
    var nodeEnabled by remember { mutableStateOf(true) }
    // Starts true so the spinner shows before the first reload finishes.
    var loading by remember { mutableStateOf(true) }
    // An empty value hides the banner entirely.
    var message by remember { mutableStateOf("") }

    // On failure, the previous `data` and `targets` are kept and only the message changes. Because
    // `runCatching` catches the error, `loading` is reset on both paths.
    suspend fun reload() {
        loading = true
        runCatching { vm.repo.api.nasSettings() }
            .onSuccess { resp ->
                data = resp
                nodeEnabled = resp.enabled
                // Clearing first stops role keys that the server no longer returns from staying in
                // the map and being sent on the next save.
                targets.clear()
                resp.roleRoutes.forEach { targets[it.key] = it.target }
                message = ""
            }
            .onFailure { message = "NAS 設定讀取失敗：${it.message}" }
        loading = false
    }

    // The `Unit` key runs this once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { reload() }

    LazyColumn(Modifier.fillMaxSize().padding(14.dp)) {
        item { Text("NAS 回執與路由", fontWeight = FontWeight.Bold, fontSize = 20.sp, modifier = Modifier.padding(top = 8.dp)) }
        // The spinner is drawn above any data already loaded, so a reload does not blank the list.
        if (loading) {
            item { CircularProgressIndicator() }
        }
        if (message.isNotBlank()) {
            // The colour comes from the text itself: a message containing 失敗 is red, and anything
            // else, such as the save confirmation, is green.
            item { Text(message, modifier = Modifier.padding(top = 8.dp), color = if (message.contains("失敗")) Color.Red else Color(0xFF2E7D32)) }
        }
        // If the first load fails, only the title and the error stay visible.
        data?.let { resp ->
            item {
                Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Column(Modifier.padding(14.dp)) {
                        Text("手機只送固定訊息：role / body / sender / ts / sig", color = Color.Gray, fontSize = 12.sp)
                        Text("BuildPulse 與 Soloist 各自管理 token；這裡不顯示或儲存明文 token。", modifier = Modifier.padding(top = 4.dp), color = Color.Gray, fontSize = 12.sp)
                        Spacer(Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text("啟用 NAS 多節點路由", fontWeight = FontWeight.SemiBold)
                                Text("目前 flat 下發狀態", color = Color.Gray, fontSize = 12.sp)
                            }
                            // Toggling only changes local state, and the new value reaches the
                            // server only when the user presses save.
                            Switch(checked = nodeEnabled, onCheckedChange = { nodeEnabled = it })
                        }
                        Spacer(Modifier.height(6.dp))
                        // This switch is display-only and disabled, and it shows the server's
                        // `defaultNotify`.
                        Switch(checked = resp.defaultNotify, onCheckedChange = {}, enabled = false)
                        Text("明晰告警保留啟用", modifier = Modifier.padding(top = 8.dp))
                    }
                }
            }
            item {
                Text(if (resp.workerConfigured) "Worker 已設定" else "Worker 未設定", modifier = Modifier.padding(top = 8.dp), color = if (resp.workerConfigured) Color(0xFF2E7D32) else Color.Red, fontWeight = FontWeight.Bold)
            }
            item {
                Text(if (resp.marksDeviceConfigured) "金鑰環已就緒" else "金鑰環尚未完整", color = if (resp.marksDeviceConfigured) Color(0xFF2E7D32) else Color.Red, fontSize = 12.sp)
            }
            item {
                Column {
                    Spacer(Modifier.height(12.dp))
                    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                        Column(Modifier.padding(12.dp)) {
                            Text("statusNotes", fontWeight = FontWeight.Bold)
                            Text("明晰告警保留 NAS FCM 路由；其他推播維持原通道。", color = Color.Gray, fontSize = 12.sp)
                            Text("桌面 NAS 代理只代理設定，實際推播由後端完成。", color = Color.Gray, fontSize = 12.sp)
                            Text("角色綁定需要在 NAS 後端 TOKENS/ROLE/CHAT 填入，手機端不顯示明文 token。", color = Color.Gray, fontSize = 12.sp)
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("roleRoutes", fontWeight = FontWeight.Bold)
                }
            }
            // Rows are keyed by `role.key`, so each text field stays attached to its role when the
            // list changes. Compose requires these keys to be unique within the list.
            items(resp.roleRoutes, key = { it.key }) { role ->
                Column {
                    // Only the `soloist_platform` key gets a fixed label, and every other role
                    // shows the name the server sent.
                    val label = if (role.key == "soloist_platform") "Soloist 平台瀏覽通知" else role.name
                    Text(label, fontWeight = FontWeight.SemiBold)
                    Text(role.key, color = Color.Gray, fontSize = 12.sp)
                    OutlinedTextField(
                        value = targets[role.key] ?: role.target,
                        onValueChange = { targets[role.key] = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("例如 noctua / ops@example.com") },
                    )
                }
            }
            item {
                Row(Modifier.padding(top = 12.dp)) {
                    Button(
                        onClick = {
                            scope.launch {
                                message = ""
                                // Targets are trimmed before sending, so "  ops  " is sent as
                                // "ops". Roles whose key is missing from `targets` are left out of
                                // the payload.
                                val payload = mapOf(
                                    "enabled" to nodeEnabled,
                                    "roleRoutes" to targets.entries.map { mapOf("key" to it.key, "target" to it.value.trim()) }
                                )
                                // The server's reply becomes the new baseline, exactly as in
                                // `reload`. `loading` is not set, so no spinner shows while
                                // saving.
                                runCatching { vm.repo.api.updateNasSettings(payload) }
                                    .onSuccess { updated ->
                                        data = updated
                                        nodeEnabled = updated.enabled
                                        targets.clear()
                                        updated.roleRoutes.forEach { targets[it.key] = it.target }
                                        message = "儲存成功"
                                    }
                                    .onFailure { e -> message = "儲存失敗：${e.message}" }
                            }
                        },
                        modifier = Modifier.weight(1f),
                    ) { Text("儲存") }
                    OutlinedButton(
                        onClick = {
                            data?.let { current ->
                                targets.keys.toList().forEach { key ->
                                    targets[key] = current.roleRoutes.firstOrNull { it.key == key }?.target ?: current.defaultNoctua
                                }
                                // The routing switch also goes back to the last loaded value, not
                                // to a fresh value from the server.
                                nodeEnabled = current.enabled
                                message = "已重設為伺服器設定"
                            }
                        },
                        modifier = Modifier.weight(1f),
                    ) { Text("重設") }
                }
            }
            item {
                OutlinedButton(
                    onClick = { scope.launch { reload() } },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                ) { Text("重新讀取後端設定") }
            }
            if (resp.recent.isNotEmpty()) {
                item {
                    Column {
                        Spacer(Modifier.height(12.dp))
                        Text("最近訊息（不含 token）", fontWeight = FontWeight.Bold)
                    }
                }
                // Shows at most the first 8 entries, in the order the server returned them.
                items(resp.recent.take(8)) {
                    Card(Modifier.fillMaxWidth().padding(vertical = 3.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                        Column(Modifier.padding(8.dp)) {
                            // `sigOk` is printed as its raw value.
                            Text("${it.sender} · ${it.role} · ${it.sigOk}", fontSize = 12.sp)
                            Text(it.bodyPreview, fontSize = 13.sp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun NasNodeCard(node: NasNodeStatus?, icon: String) {
    // A null node draws nothing at all, so no empty card is left behind.
    if (node == null) return
    // A configured node that is offline but reports it is waiting has not been scanned yet
    val waiting = node.ready && !node.online && node.message.contains("等待")
    // The checks run in order, so not-ready wins over everything: a node with ready=false and
    // online=true still reads 尚未設定.
    val status = when {
        !node.ready -> "尚未設定"
        node.online -> "連線正常"
        waiting -> "等待掃描"
        else -> "連線異常"
    }
    // Gray is used for not-ready or waiting nodes, green for ready and online, and `DangerRed` for
    // ready, offline and not waiting. For example, a node with ready=true, online=false and a
    // message without 等待 is shown as 連線異常 in `DangerRed`.
    val statusColor = if (node.ready && !waiting) {
        if (node.online) Color(0xFF16813A) else DangerRed
    } else {
        Color.Gray
    }
    Card(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text("$icon ${node.label}", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(status, modifier = Modifier.padding(top = 3.dp), color = statusColor, fontWeight = FontWeight.Bold)
            Text("模式：${node.mode} · 儲存：${node.storage}", modifier = Modifier.padding(top = 3.dp), color = Color.Gray, fontSize = 12.sp)
            // The extra message line appears only when the node sends non-blank text.
            if (node.message.isNotBlank()) {
                Text(node.message, modifier = Modifier.padding(top = 3.dp), color = Color.Gray, fontSize = 12.sp)
            }
        }
    }
}
