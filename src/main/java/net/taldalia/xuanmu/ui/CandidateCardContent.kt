/*
 * Renders one plugin candidate from an inspected ZIP as a card showing its versions, chosen action
 * and a shortened checksum, with switches for activating after install and, when needed, allowing
 * a downgrade. Pressing the action button marks the screen busy. A coroutine then installs the
 * package from a local file path or from the selected URI, clears the selection, reloads the
 * plugin list and posts the outcome to the shared message. The caller owns every MutableState
 * passed in; this card only reads and writes them.
 */
package net.taldalia.xuanmu.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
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
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.BuildConfig
import net.taldalia.xuanmu.data.WpPluginCandidate
import net.taldalia.xuanmu.data.WpPluginInspectResponse
import net.taldalia.xuanmu.data.WpPluginsResponse

/**
 * The caller sees the busy flag, message, selection and refreshed list directly, because the
 * button's coroutine writes these states and recomposition reads them.
 */
@Composable private fun CandidateCard(candidate: WpPluginCandidate, response: WpPluginInspectResponse, activateAfter: MutableState<Boolean>, allowDowngrade: MutableState<Boolean>, busy: MutableState<Boolean>, scope: kotlinx.coroutines.CoroutineScope, selectedUri: MutableState<Uri?>, message: MutableState<String>, context: android.content.Context, vm: MainViewModel, inspect: MutableState<WpPluginInspectResponse?>, selectedName: MutableState<String>, loading: MutableState<Boolean>, data: MutableState<WpPluginsResponse>) {
    Card { Column(Modifier.padding(14.dp)) {
        Text(candidate.name, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        // A blank version shows a fallback label rather than an empty string.
        Text("ZIP 版本：${candidate.version.ifBlank { "未標示" }}", modifier = Modifier.padding(top = 4.dp))
        // This line appears only for plugins already installed, joining the current version with
        // whether the plugin is active.
        if (candidate.installed) Text("目前版本：${candidate.installedVersion.ifBlank { "未標示" }}${if (candidate.installedActive) "｜已啟用" else "｜未啟用"}", color = Color.Gray, fontSize = 13.sp)
        Text("動作：${actionLabel(candidate.action)}", modifier = Modifier.padding(top = 5.dp), color = actionColor(candidate.action), fontWeight = FontWeight.Bold)
        // Only the first 16 characters of the response hash are shown, followed by an ellipsis.
        Text("SHA-256：${response.sha256.take(16)}…", modifier = Modifier.padding(top = 4.dp), color = Color.Gray, fontSize = 11.sp)
        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Column(Modifier.weight(1f)) { Text("完成後啟用", fontWeight = FontWeight.Bold); Text("新外掛預設啟用；更新既有外掛會依目前狀態帶入。", color = Color.Gray, fontSize = 11.sp) }
            // The switch writes straight into the caller's state, so the caller decides its
            // starting value.
            Switch(checked = activateAfter.value, onCheckedChange = { activateAfter.value = it })
        }
        // This row appears only when the candidate requires confirmation. Otherwise allowDowngrade
        // keeps whatever value the caller holds, and that value is still sent with the install.
        if (candidate.requiresDowngradeConfirm) Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Column(Modifier.weight(1f)) { Text("允許降版", color = DangerRed, fontWeight = FontWeight.Bold); Text("新 ZIP 比目前版本舊，必須手動打開才可安裝。", color = Color.Gray, fontSize = 11.sp) }
            Switch(checked = allowDowngrade.value, onCheckedChange = { allowDowngrade.value = it })
        }
        // The button is enabled only when nothing is running, the action is not "same", and any
        // required downgrade confirmation is switched on. So a downgrade cannot start without
        // allowDowngrade set.
        Button({
            // Setting busy first disables the button while the coroutine runs; the finally block
            // clears it whatever the outcome.
            busy.value = true
            message.value = "正在安裝外掛…"
            scope.launch {
                try {
                    val token = selectedUri.value
                    // A file-scheme URI becomes a File from its path, so the file-based installer
                    // can read it directly. Any other scheme, or a file URI without a path, goes
                    // to the URI-based installer.
                    val file = if (token?.scheme == "file") token.path?.let { File(it) } else null
                    // The expected hash is the candidate's own fileSha256, or the inspection
                    // result's hash when that is blank, or empty when neither exists. orderKey is
                    // the current time in milliseconds.
                    val result = if (file != null) installWordPressPluginFile(
                        supabaseUrl = BuildConfig.SUPABASE_URL.removeSuffix("/"),
                        anonKey = BuildConfig.SUPABASE_ANON_KEY,
                        accessToken = context.applicationContext.getSharedPreferences("quest_prefs", android.content.Context.MODE_PRIVATE).getString("supabase_access_token", "")!!,
                        file = file,
                        expectedSha = candidate.fileSha256.ifBlank { inspect.value?.sha256.orEmpty() },
                        orderKey = System.currentTimeMillis(),
                        forceDowngrade = allowDowngrade.value,
                        activateAfterInstall = activateAfter.value,
                    ) else {
                        val token = selectedUri.value
                        // With no selected URI the install throws before any network call, and the
                        // catch below shows that exception's message.
                        installWordPressPlugin(
                        supabaseUrl = BuildConfig.SUPABASE_URL.removeSuffix("/"),
                        anonKey = BuildConfig.SUPABASE_ANON_KEY,
                        accessToken = context.applicationContext
                            .getSharedPreferences("quest_prefs", android.content.Context.MODE_PRIVATE)
                            .getString("supabase_access_token", "")!!,
                        packageUri = token ?: throw IllegalArgumentException("未選擇 ZIP"),
                        expectedSha = candidate.fileSha256.ifBlank { inspect.value?.sha256.orEmpty() },
                        orderKey = System.currentTimeMillis(),
                        forceDowngrade = allowDowngrade.value,
                        activateAfterInstall = activateAfter.value,
                    )
                    }
                    // The inspection and selection are cleared only after a successful install.
                    // The catch leaves them untouched, so a failed attempt can be retried with the
                    // same ZIP.
                    inspect.value = null
                    selectedName.value = ""
                    selectedUri.value = null
                    // loading stays true across the reload, and the finally block resets it
                    // together with busy.
                    loading.value = true
                    // The list reloads even when the result carries no message, so installed
                    // versions and active states reflect the server; a failed reload keeps the old list.
                    runCatching { data.value = loadWordPressPlugins(
                        supabaseUrl = BuildConfig.SUPABASE_URL.removeSuffix("/"),
                        anonKey = BuildConfig.SUPABASE_ANON_KEY,
                        accessToken = context.applicationContext
                            .getSharedPreferences("quest_prefs", android.content.Context.MODE_PRIVATE)
                            .getString("supabase_access_token", "")!!,
                        licenseKey = licenseStore(context.applicationContext).getString("license_key", "")!!,
                    ) }
                    // Set after the reload, which cannot throw past it, so the install result is shown.
                    message.value = result.message.ifBlank { "外掛操作完成" }
                } catch (error: Exception) { message.value = error.message ?: "外掛安裝失敗" } finally { busy.value = false; loading.value = false }
            }
        }, Modifier.fillMaxWidth().padding(top = 12.dp), enabled = !busy.value && candidate.action != "same" && (!candidate.requiresDowngradeConfirm || allowDowngrade.value)) { Text(actionLabel(candidate.action)) }
    } }
}
