/*
 * Renders a full-width outlined text field bound to the success-message state. Each edit is
 * written straight back to that state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun SuccessTextField(successText: MutableState<String>) {
    // The field starts two lines tall. Its text is trimmed only when the config is saved.
    OutlinedTextField(
        value = successText.value,
        onValueChange = { successText.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("報名成功訊息") },
        minLines = 2,
    )
}
