/*
 * Shows a full-width outlined text field for the notice inside a lazy list item, bound two-way to
 * a string state that the caller owns.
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
fun LazyItemScope.RefPalaceNoticeField(notice: MutableState<String>) {
	// With minLines = 3, the field stays at least three lines tall even when the notice is empty.
	OutlinedTextField(value = notice.value, onValueChange = { notice.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Notice") }, minLines = 3)
}
