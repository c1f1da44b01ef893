/*
 * Renders the button that launches a document picker for a plugin ZIP, gated on three shared
 * flags.
 */
package net.taldalia.xuanmu.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PluginPickButtonItem(
    private val permissionChecked: MutableState<Boolean>,
    private val canManagePlugins: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The button is enabled only when the check has run, managing is allowed and nothing is
        // busy. For example, checked and allowed but busy gives a disabled button.
        val enabled = permissionChecked.value && canManagePlugins.value && !busy.value
        // The chosen Uri, possibly null, goes to the launcher's registered callback, not here.
        Button(
            onClick = { picker.launch(arrayOf("application/zip", "application/x-zip-compressed", "application/octet-stream")) },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            enabled = enabled,
        ) {
            // The label switches while busy, matching the disabled state.
            Text(if (busy.value) "處理中…" else "選擇 WordPress 外掛 ZIP")
        }
    }
}
