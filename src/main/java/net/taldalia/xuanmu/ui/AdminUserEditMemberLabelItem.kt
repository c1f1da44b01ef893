/*
 * Shows a single-line outlined text field as a lazy list item, bound both ways to the shared
 * memberLabel state. It displays the current value and sends each edit back through
 * AdminUserEditMemberLabelSetter, so the state is the only store of the text.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AdminUserEditMemberLabelItem(
    private val memberLabel: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        // remember keeps one setter instance across recompositions instead of building a new
        // callback on every redraw.
        OutlinedTextField(value = memberLabel.value, onValueChange = remember { AdminUserEditMemberLabelSetter(memberLabel) }, modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp), label = `ComposableSingletons$AdminScreensKt`.lambda_13, singleLine = true)
    }
}
