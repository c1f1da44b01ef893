/*
 * Shows the person-type picker as a lazy list item: a bold heading above a row of two filter
 * chips, both driven by the shared personType state. A chip is drawn selected only when personType
 * holds exactly its string, "member" or "staff". Any other value, including an empty one, leaves
 * both chips unselected. Each chip's click runs its own handler, built over the same state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class AdminUserEditPersonTypeItem(
    private val personType: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        Text(text = "身份類型", modifier = Modifier.padding(top = 10.dp), fontWeight = FontWeight.Bold)
        Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The handler is remembered, so one instance lasts across recompositions. The
            // selection test is an exact, case-sensitive string match.
            FilterChip(selected = personType.value == "member", onClick = remember { AdminUserEditMemberClick(personType) }, label = `ComposableSingletons$AdminScreensKt`.lambda_11)
            // Fixed 8 dp gap between the two chips.
            Spacer(Modifier.width(8.dp))
            FilterChip(selected = personType.value == "staff", onClick = remember { AdminUserEditStaffClick(personType) }, label = `ComposableSingletons$AdminScreensKt`.lambda_12)
        }
    }
}
