/*
 * Handles an install or update click. When a URI is selected, it launches a coroutine that stages
 * the ZIP and uploads it with the activate and downgrade flags through vm.repo.api.installPlugin.
 * The outcome is reported through message. busy stays raised for the whole attempt and is cleared
 * on every path that finishes. On success, the inspection and selection state are cleared before
 * reload runs.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.data.WpPluginCandidate
import net.taldalia.xuanmu.data.WpPluginInspectResponse
import net.taldalia.xuanmu.data.WpPluginsResponse

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class InstallPluginClick(
    private val scope: CoroutineScope,
    private val selectedUri: MutableState<Uri?>,
    private val candidate: WpPluginCandidate,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val context: Context,
    private val vm: MainViewModel,
    private val activateAfter: MutableState<Boolean>,
    private val allowDowngrade: MutableState<Boolean>,
    private val inspect: MutableState<WpPluginInspectResponse?>,
    private val selectedName: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val data: MutableState<WpPluginsResponse?>
) : () -> Unit {
    override fun invoke() {
        // Without a selected URI the click does nothing, and busy is never set.
        val uri = selectedUri.value ?: return
        scope.launch {
            busy.value = true
            message.value = "正在${if (candidate.installed) "更新" else "安裝"}外掛…"
            // If staging fails, the upload is skipped. That onFailure branch must clear busy
            // itself, because the finally below only covers the success branch.
            runCatching { stageZip(context, uri) }
                .onSuccess { zip ->
                    try {
                        // Both flags are sent as text/plain parts holding "true" or "false".
                        val text = "text/plain".toMediaType()
                        runCatching {
                            vm.repo.api.installPlugin(
                                zipPart(zip.first, zip.second),
                                activateAfter.value.toString().toRequestBody(text),
                                allowDowngrade.value.toString().toRequestBody(text)
                            )
                        }.onSuccess { response ->
                            message.value = response.message.ifBlank { "外掛更新完成" }
                            inspect.value = null
                            // With selectedUri cleared, a repeat click returns early at the top.
                            selectedUri.value = null
                            selectedName.value = ""
                            reload(loading, vm, data, busy, message)
                        }.onFailure {
                            message.value = apiError("外掛安裝／更新失敗", it)
                        }
                    } finally {
                        // Runs whether the upload succeeded or failed, so the staged file is
                        // deleted and busy reset either way.
                        zip.first.delete()
                        busy.value = false
                    }
                }
                .onFailure {
                    message.value = "無法重新讀取 ZIP：${it.message ?: "未知錯誤"}"
                    busy.value = false
                }
        }
    }
}
