/*
 * Draws a full-width, single-line text field for the contact name as one lazy-list item. The text
 * lives in a MutableState owned by the caller, so the field and other code read and write that
 * same value.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class ServiceRegistrationContactNameItem(
    private val contactName: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        OutlinedTextField(
            value = contactName.value,
            onValueChange = { contactName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("联系人姓名") },
            singleLine = true,
        )
    }
}
