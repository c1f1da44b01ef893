/*
 * Bundles a picked file's Uri with the screen's state holders, context and view model. One suspend
 * call then forwards all of them, together with the Uri, to inspectUri.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import net.taldalia.xuanmu.data.WpPluginInspectResponse

/**
 * Runs the inspection of the file picked in the plugin center.
 */
private class WpPluginPickerInspector(
    private val uri: Uri,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val inspect: MutableState<WpPluginInspectResponse?>,
    private val context: Context,
    private val selectedName: MutableState<String?>,
    private val vm: MainViewModel,
    private val activateAfter: MutableState<Boolean>,
    private val allowDowngrade: MutableState<Boolean>,
) {
    /**
     * Must be called from a coroutine. The MutableState holders are passed as references, so any
     * writes inspectUri makes to them reach every other holder of the same state.
     */
    suspend fun inspect() {
        inspectUri(busy, message, inspect, context, selectedName, vm, activateAfter, allowDowngrade, uri)
    }
}
