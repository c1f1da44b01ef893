/*
 * Mirrors the activate action, but sends the deactivate state for the item's plugin file. Invoking
 * the callback launches a coroutine that sets busy, then either shows the returned message and
 * calls reload, or shows an apiError message. Either way, it clears busy afterwards.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.WpPluginItem
import net.taldalia.xuanmu.data.WpPluginStateBody
import net.taldalia.xuanmu.data.WpPluginsResponse

private class DeactivatePluginAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val item: WpPluginItem,
    private val message: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val data: MutableState<WpPluginsResponse?>
) : () -> Unit {
    override fun invoke() {
        scope.launch { deactivatePlugin(busy, vm, item, message, loading, data) }
    }
}

private suspend fun deactivatePlugin(
    busy: MutableState<Boolean>,
    vm: MainViewModel,
    item: WpPluginItem,
    message: MutableState<String>,
    loading: MutableState<Boolean>,
    data: MutableState<WpPluginsResponse?>
) {
    busy.value = true
    // runCatching turns any exception from the request into the failure branch, so the line that
    // clears busy still runs.
    runCatching { vm.repo.api.pluginState(WpPluginStateBody(item.pluginFile, "deactivate")) }
        .onSuccess { message.value = it.message; reload(loading, vm, data, busy, message) }
        .onFailure { message.value = apiError("停用失敗", it) }
    busy.value = false
}
