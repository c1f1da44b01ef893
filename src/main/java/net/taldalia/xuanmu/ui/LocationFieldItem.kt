/*
 * Renders a full-width address text field as a lazy list item, showing location's current value;
 * edits go through RefEventEditLocationChange(location) rather than being assigned directly as in
 * the lunar and video fields.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.LocationFieldItem(location: MutableState<String>) {
            OutlinedTextField(
                value = location.value,
                onValueChange = RefEventEditLocationChange(location),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("地址") }
            )
}
