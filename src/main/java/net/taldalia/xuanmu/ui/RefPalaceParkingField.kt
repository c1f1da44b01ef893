/*
 * Shows a full-width outlined "Parking" text field bound to the caller's string state, and sends
 * edits through a RefPalaceParkingChanged remembered per state object.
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

/**
 * minLines = 2 reserves two lines of height even when the text is empty, unlike the sibling
 * fields.
 */
@Composable
internal fun LazyItemScope.RefPalaceParkingField(parking: MutableState<String>) = OutlinedTextField(
    value = refPalaceParking(parking),
    onValueChange = remember(parking) { RefPalaceParkingChanged(parking) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Parking") },
    minLines = 2,
)

internal fun refPalaceParking(s: MutableState<String>): String = s.value
