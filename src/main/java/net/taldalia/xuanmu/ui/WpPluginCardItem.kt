/*
 * Renders one inspected plugin upload as a full-width card inside a lazy list. The object captures
 * the inspect response and the screen's shared MutableState holders. When it is composed, it hands
 * them unchanged to WpPluginCardBody. Every state holder here is the one the screen owns, so any
 * writes the card body makes to busy, message, inspect, selectedName or data change what the rest
 * of the screen sees.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import net.taldalia.xuanmu.data.WpPluginInspectResponse
import net.taldalia.xuanmu.data.WpPluginsResponse

/**
 * Used as the content lambda of a lazy list item; the LazyItemScope receiver is accepted but the
 * body does not read it.
 */
private class WpPluginCardItem(
    private val response: WpPluginInspectResponse,
    private val activateAfter: MutableState<Boolean>,
    private val allowDowngrade: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val selectedUri: MutableState<Uri?>,
    private val message: MutableState<String>,
    private val context: Context,
    private val vm: MainViewModel,
    private val inspect: MutableState<WpPluginInspectResponse?>,
    private val selectedName: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val data: MutableState<WpPluginsResponse?>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The plugin is taken from the response and passed in both forms, so the card body gets
        // the nested plugin and the whole response.
        val plugin = response.plugin
        // The 7.dp vertical padding spaces cards apart in the list.
        Card(Modifier.fillMaxWidth().padding(vertical = 7.dp)) {
            WpPluginCardBody(
                plugin = plugin,
                response = response,
                activateAfter = activateAfter,
                allowDowngrade = allowDowngrade,
                busy = busy,
                scope = scope,
                selectedUri = selectedUri,
                message = message,
                context = context,
                vm = vm,
                inspect = inspect,
                selectedName = selectedName,
                loading = loading,
                data = data
            )
        }
    }
}
