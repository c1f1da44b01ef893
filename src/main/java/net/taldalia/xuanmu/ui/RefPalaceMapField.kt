/*
 * Shows a full-width outlined "Map" text field that displays the caller's state and passes edits
 * through a RefPalaceMapChanged remembered per state object.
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
internal fun LazyItemScope.RefPalaceMapField(map: MutableState<String>) = OutlinedTextField(
    value = refPalaceMap(map),
    onValueChange = remember(map) { RefPalaceMapChanged(map) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Map") },
)

/**
 * The value is read during composition, so each setRefPalaceMap call redraws the field.
 */
internal fun refPalaceMap(s: MutableState<String>): String = s.value
