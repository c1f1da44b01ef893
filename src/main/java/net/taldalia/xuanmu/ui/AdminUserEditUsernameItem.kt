/*
 * Shows a single-line outlined text field for the account name as a lazy list item. It reads from
 * and writes to the username state it was given.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AdminUserEditUsernameItem(
    private val username: MutableState<String>
) {
    /**
     * remember keeps the same onValueChange lambda across recompositions. Each keystroke writes
     * into the shared state, and that change then recomposes the field with the new text.
     */
    @Composable
    fun LazyItemScope.Content() { OutlinedTextField(username.value, remember<(String) -> Unit> { { username.value = it } }, modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp), label = { Text("帳號") }, singleLine = true) }
}
