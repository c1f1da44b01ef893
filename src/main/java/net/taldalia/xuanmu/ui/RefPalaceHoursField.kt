/*
 * Shows a full-width outlined "Hours" text field that reads the caller's string state and writes
 * each edit through a RefPalaceHoursChanged kept across recompositions.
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
internal fun LazyItemScope.RefPalaceHoursField(hours: MutableState<String>) = OutlinedTextField(
    value = refPalaceHours(hours),
    onValueChange = remember(hours) { RefPalaceHoursChanged(hours) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Hours") },
)

/**
 * Because the value is read during composition, the field recomposes whenever
 * RefPalaceHoursChanged writes the state.
 */
internal fun refPalaceHours(s: MutableState<String>): String = s.value
