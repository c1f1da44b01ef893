/*
 * Shows a full-width outlined text field for transport details inside a lazy list item, bound
 * two-way to a string state that the caller owns.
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
fun LazyItemScope.RefPalaceTransportField(transport: MutableState<String>) {
	// With minLines = 2, the field starts two lines tall; each edit replaces the shared state's
	// value.
	OutlinedTextField(value = transport.value, onValueChange = { transport.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Transport") }, minLines = 2)
}
