/*
 * Shows a full-width outlined text field for the intro title inside a lazy list item, reading and
 * writing a string state that the caller owns.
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
fun LazyItemScope.RefPalaceIntroTitleField(introTitle: MutableState<String>) {
	// Each edit is written straight back into the caller's state, and the field shows whatever
	// that state then holds.
	OutlinedTextField(value = introTitle.value, onValueChange = { introTitle.value = it }, Modifier.fillMaxWidth(), label = { Text("Intro title") })
}
