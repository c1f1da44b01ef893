/*
 * Turns a plugin activation into a no-argument callback. Invoking it launches a coroutine in the
 * given scope that sets busy and asks the API to put the item's plugin file in the activate state.
 * On success it shows the server's message and calls reload; on failure it shows an error built by
 * apiError.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.WpPluginItem
import net.taldalia.xuanmu.data.WpPluginStateBody
import net.taldalia.xuanmu.data.WpPluginsResponse

private class ActivatePluginAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val item: WpPluginItem,
    private val message: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val data: MutableState<WpPluginsResponse?>
) : () -> Unit {
    override fun invoke() {
        scope.launch { activatePlugin(busy, vm, item, message, loading, data) }
    }
}

private suspend fun activatePlugin(
    busy: MutableState<Boolean>,
    vm: MainViewModel,
    item: WpPluginItem,
    message: MutableState<String>,
    loading: MutableState<Boolean>,
    data: MutableState<WpPluginsResponse?>
) {
    busy.value = true
    runCatching { vm.repo.api.pluginState(WpPluginStateBody(item.pluginFile, "activate")) }
        .onSuccess { message.value = it.message; reload(loading, vm, data, busy, message) }
        .onFailure { message.value = apiError("啟用失敗", it) }
    // This runs only after onSuccess or onFailure has returned, so busy stays true while reload is
    // called.
    busy.value = false
}
