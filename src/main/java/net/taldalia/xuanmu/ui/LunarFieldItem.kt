/*
 * Renders a full-width text field for the lunar calendar date as a lazy list item; each edit is
 * written straight into lunar, so the next recomposition shows it.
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
internal fun LazyItemScope.LunarFieldItem(lunar: MutableState<String>) {
            OutlinedTextField(
                value = lunar.value,
                onValueChange = { lunar.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("农历") }
            )
}
