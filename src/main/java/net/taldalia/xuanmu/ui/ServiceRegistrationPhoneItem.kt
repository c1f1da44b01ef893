/*
 * Draws a full-width, single-line phone-number field as one lazy-list item. Its text is kept in a
 * MutableState supplied by the caller, which also sees every change to it.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class ServiceRegistrationPhoneItem(
    private val phone: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("联系电话") },
            singleLine = true,
        )
    }
}
