/*
 * Draws one provider card as a row with a checkbox and two lines of text. The checkbox toggles the
 * provider's key in the shared selection list. It is disabled when the provider is not open. The
 * second text line shows a fixed label for open providers and the provider's own reason otherwise.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.ConsultProviderAvailability

class ConsultProviderCardContent(
    private val checked: Boolean,
    private val provider: ConsultProviderAvailability,
    private val selectedProviders: SnapshotStateList<String>
) {
    @Composable
    operator fun invoke() {
        Row(
            Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Checking adds the key only when it is absent, so the key is stored once, and
            // unchecking removes it. The shown state comes from the passed checked flag, so it
            // changes only when the caller recomposes with a new value.
            Checkbox(
                checked = checked,
                onCheckedChange = {
                    if (it && selectedProviders.contains(provider.key).not()) selectedProviders.add(provider.key)
                    if (!it) selectedProviders.remove(provider.key)
                },
                enabled = provider.open
            )
            // weight(1f) gives the text column the row's remaining width after the checkbox.
            Column(
                Modifier
                    .padding(start = 6.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(provider.label, fontWeight = FontWeight.Bold)
                Text(if (provider.open) "可預約" else provider.reason, color = RefMuted, fontSize = 12.sp)
            }
        }
    }
}
