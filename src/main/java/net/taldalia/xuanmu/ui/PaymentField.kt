/*
 * Renders a full-width, multi-line outlined text field bound to the caller's payment state. Each
 * edit is written straight back into that state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun PaymentField(payment: MutableState<String>) {
    // minLines only sets the starting height. The text is stored as typed and is trimmed only when
    // the config is saved.
    OutlinedTextField(
        value = payment.value,
        onValueChange = { payment.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("匯款資訊") },
        minLines = 3,
    )
}
