/*
 * Shows a full-width outlined "Address" text field bound to a string state owned by the caller,
 * and sends each edit to a listener remembered for that state object.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.RefPalaceAddressField(address: MutableState<String>) = OutlinedTextField(
    value = refPalaceAddress(address),
    onValueChange = remember(address) { RefPalaceAddressChanged(address) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Address") },
)

/**
 * Reading value during composition subscribes the field, so any write to the state redraws it.
 */
internal fun refPalaceAddress(s: MutableState<String>): String = s.value
