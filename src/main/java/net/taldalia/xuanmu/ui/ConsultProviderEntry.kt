/*
 * Shows one consultation provider as an editable card and writes each edit back into a shared list
 * state. ConsultProviderEntry reads the card's values from save, and each control passes its new
 * value to one of three callback classes, which call replaceProvider to swap a changed copy of
 * save into place at index. The caller owns providers and must pass the save currently stored at
 * index, because each callback rebuilds that entry from the save it captured, not from the list.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.ConsultProviderSave

@Composable
internal fun ConsultProviderEntry(
    providers: MutableState<List<ConsultProviderSave>>,
    index: Int,
    save: ConsultProviderSave,
) {
    Column(Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = save.label,
                modifier = Modifier.weight(1f),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
            Switch(
                checked = save.active,
                onCheckedChange =
                    remember(index, save) {
                        // Keyed on index and save so the callback is rebuilt whenever the entry
                        // changes; a callback kept from an older save would copy that stale value
                        // and undo earlier edits.
                        ProviderActiveToggle(providers, index, save)
                    },
            )
        }
        Row(
            Modifier.fillMaxWidth().padding(top = 6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The field always shows the stored number, so after each edit the text is replaced by
            // its parsed form; clearing the field, for example, shows 0.
            OutlinedTextField(
                value = save.dailyCapacity.toString(),
                onValueChange =
                    remember(index, save) {
                        ProviderDailyCapacityChange(providers, index, save)
                    },
                modifier = Modifier.weight(1f),
                label = { Text(ConsultLabelDaily) },
            )
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = save.slotCapacity.toString(),
                onValueChange =
                    remember(index, save) {
                        ProviderSlotCapacityChange(providers, index, save)
                    },
                modifier = Modifier.weight(1f),
                label = { Text(ConsultLabelSlot) },
            )
        }
    }
}

internal const val ConsultLabelDaily = "每日名額"
internal const val ConsultLabelSlot = "每時段名額"

/** Puts [save] changed by [change] at [index] of [providers], as a new list so the state recomposes. */
private fun replaceProvider(providers: MutableState<List<ConsultProviderSave>>, index: Int, save: ConsultProviderSave, change: ConsultProviderSave.() -> ConsultProviderSave) {
    // Copies the list before writing so the state receives a new instance; an index outside the
    // list makes the set throw IndexOutOfBoundsException.
    providers.value = providers.value.toMutableList().also { it[index] = save.change() }
}

internal class ProviderActiveToggle(
    private val providers: MutableState<List<ConsultProviderSave>>,
    private val index: Int,
    private val save: ConsultProviderSave,
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) = replaceProvider(providers, index, save) { copy(active = active) }
}

internal class ProviderDailyCapacityChange(
    private val providers: MutableState<List<ConsultProviderSave>>,
    private val index: Int,
    private val save: ConsultProviderSave,
) : (String) -> Unit {
    /**
     * Non-digits are dropped before parsing, so "-5" becomes 5 and "1a2" becomes 12; an empty
     * result, or digits too large for Int such as "99999999999", gives null and falls back to 0.
     */
    override fun invoke(text: String) = replaceProvider(providers, index, save) { copy(dailyCapacity = text.filter(Char::isDigit).toIntOrNull() ?: 0) }
}

internal class ProviderSlotCapacityChange(
    private val providers: MutableState<List<ConsultProviderSave>>,
    private val index: Int,
    private val save: ConsultProviderSave,
) : (String) -> Unit {
    /**
     * Parses the same way as the daily field, but writes slotCapacity.
     */
    override fun invoke(text: String) = replaceProvider(providers, index, save) { copy(slotCapacity = text.filter(Char::isDigit).toIntOrNull() ?: 0) }
}
