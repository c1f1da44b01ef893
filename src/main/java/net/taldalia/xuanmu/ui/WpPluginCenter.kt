/*
 * Holds the helpers behind a plugin management screen: reloading the plugin list, staging a picked
 * ZIP and sending it for inspection, and drawing the inspection card and the audit entries. The
 * caller owns every MutableState. inspectUri fills inspect and sets the two switch states that
 * WpPluginCardBody then shows, and the card's install button passes the same states on to
 * InstallPluginClick. The loading and busy flags are raised before a request and lowered
 * afterwards, whatever the outcome.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.taldalia.xuanmu.data.WpPluginAudit
import net.taldalia.xuanmu.data.WpPluginCandidate
import net.taldalia.xuanmu.data.WpPluginInspectResponse
import net.taldalia.xuanmu.data.WpPluginsResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** A failed plugin request's text: the prefix, then the site's message (see regError). */
internal fun apiError(prefix: String, error: Throwable): String = "$prefix：${regError(error)}"

/** Reads the plugin list again into [data]; a failure shows as the message. */
internal suspend fun reload(
    loading: MutableState<Boolean>,
    vm: MainViewModel,
    data: MutableState<WpPluginsResponse?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    // loading is lowered after either outcome. A failure leaves the earlier list in data.
    loading.value = true
    runCatching { vm.repo.api.plugins() }
        .onSuccess { data.value = it }
        .onFailure { message.value = apiError("無法讀取外掛清單", it) }
    loading.value = false
}

/** Copies the picked ZIP into the cache (the caller deletes the copy); returns it with the file's shown name. */
internal suspend fun stageZip(context: Context, uri: Uri): Pair<File, String> = withContext(Dispatchers.IO) {
    // Falls back to a fixed file name when the provider reports no display name.
    val name = uriDisplayName(context, uri) ?: "plugin.zip"
    // A null stream throws through error(), which the caller's runCatching catches. Both streams
    // are closed by use. The copy goes to a new temp file in the cache dir, and the whole copy
    // runs on the IO dispatcher.
    val file = (context.contentResolver.openInputStream(uri) ?: error("無法讀取檔案")).use { input ->
        File.createTempFile("plugin-", ".zip", context.cacheDir).also { f -> f.outputStream().use { input.copyTo(it) } }
    }
    file to name
}

/**
 * Sent under the form field "file", with the shown name and type application/zip. The file is read
 * while the request is sent, so it must exist until the call returns.
 */
internal fun zipPart(file: File, name: String): MultipartBody.Part =
    MultipartBody.Part.createFormData("file", name, file.asRequestBody("application/zip".toMediaType()))

/** Sends the picked ZIP to the site to be inspected; a new plugin starts active, an update keeps its current state. */
internal suspend fun inspectUri(
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    inspect: MutableState<WpPluginInspectResponse?>,
    context: Context,
    selectedName: MutableState<String?>,
    vm: MainViewModel,
    activateAfter: MutableState<Boolean>,
    allowDowngrade: MutableState<Boolean>,
    uri: Uri,
) {
    busy.value = true
    runCatching {
        // Staging runs inside runCatching, so an unreadable pick is reported with the same ZIP
        // error as a failed inspection.
        val (file, name) = stageZip(context, uri)
        selectedName.value = name
        // The finally block deletes the temp copy whether the inspection returns or throws.
        try { vm.repo.api.inspectPlugin(zipPart(file, name)) } finally { file.delete() }
    }.onSuccess {
        inspect.value = it
        // Not installed gives true. Installed and active gives true. Installed but inactive gives
        // false.
        activateAfter.value = !it.plugin.installed || it.plugin.installedActive
        // Reset after every inspection, so a downgrade always needs a fresh opt-in.
        allowDowngrade.value = false
    }.onFailure {
        // Clearing the result keeps an earlier ZIP's inspection from staying in inspect after a
        // failure.
        inspect.value = null
        message.value = apiError("無法檢查 ZIP", it)
    }
    busy.value = false
}

/** The inspected ZIP's card: versions, the two switches and the install button. */
@Composable
internal fun ColumnScope.WpPluginCardBody(
    plugin: WpPluginCandidate,
    response: WpPluginInspectResponse,
    activateAfter: MutableState<Boolean>,
    allowDowngrade: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    selectedUri: MutableState<Uri?>,
    message: MutableState<String>,
    context: Context,
    vm: MainViewModel,
    inspect: MutableState<WpPluginInspectResponse?>,
    selectedName: MutableState<String?>,
    loading: MutableState<Boolean>,
    data: MutableState<WpPluginsResponse?>,
) {
    Column(Modifier.padding(14.dp)) {
        Text(plugin.name, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Text("ZIP 版本：${plugin.version.ifBlank { "未標示" }}", modifier = Modifier.padding(top = 4.dp))
        // The current version line appears only when the plugin is already installed.
        if (plugin.installed) Text("目前版本：${plugin.installedVersion.ifBlank { "未標示" }}${if (plugin.installedActive) "｜已啟用" else "｜未啟用"}", color = Color.Gray, fontSize = 13.sp)
        // Shows only the first 16 characters of the hash.
        Text("SHA-256：${response.sha256.take(16)}…", modifier = Modifier.padding(top = 4.dp), color = Color.Gray, fontSize = 11.sp)
        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("完成後啟用", fontWeight = FontWeight.Bold)
            Switch(checked = activateAfter.value, onCheckedChange = ActivateAfterSetter(activateAfter))
        }
        // The downgrade switch appears only when the inspection asks for a downgrade confirmation.
        if (plugin.requiresDowngradeConfirm) Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("允許降版", color = DangerRed, fontWeight = FontWeight.Bold)
            Switch(checked = allowDowngrade.value, onCheckedChange = AllowDowngradeSetter(allowDowngrade))
        }
        // The button is enabled only when not busy, when the action is not "same", and when either
        // no downgrade confirmation is needed or the switch is on. For example, a downgrade with
        // the switch off keeps the button disabled.
        Button(
            InstallPluginClick(scope, selectedUri, plugin, busy, message, context, vm, activateAfter, allowDowngrade, inspect, selectedName, loading, data),
            Modifier.fillMaxWidth().padding(top = 12.dp),
            enabled = !busy.value && plugin.action != "same" && (!plugin.requiresDowngradeConfirm || allowDowngrade.value),
        ) { PluginActionText(plugin) }
    }
}

/** One entry of the plugin audit log. */
@Composable
internal fun ColumnScope.WpPluginAuditBody(audit: WpPluginAudit) {
    Column(Modifier.padding(12.dp)) {
        Text("${audit.action}｜${audit.pluginFile}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
        Text("${audit.time}｜${audit.user}", color = Color.Gray, fontSize = 11.sp)
        // The message line is left out when it is blank.
        if (audit.message.isNotBlank()) Text(audit.message, fontSize = 12.sp)
    }
}
