/*
 * Draws a full-width outlined text field for a lazy list item. The field shows what titleValue
 * returns for the title state and sends edits through an AlbumTitleChanged bound to that same
 * state. The handler is stored in the composition on the first pass and reused afterwards, so
 * onValueChange receives the same instance on every recomposition. The label comes from a shared
 * composable.
 */
package net.taldalia.xuanmu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class AlbumTitleField(
    private val title: MutableState<String>,
) : @Composable (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C476@27714L10,476@27690L80:MainActivity.kt#dmfvdp")
        // The body runs unless (changed and 0x51) equals 0x10 and the composer is skipping; in
        // that case skipToGroupEnd keeps the field from the last pass.
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1488236459,
                    changed,
                    -1,
                    "net.taldalia.xuanmu.AlbumCreateDialog.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:476)",
                )
            }
            val value =
                titleValue(title)
            val onTitleChange: (String) -> Unit
            composer.startReplaceGroup(1342899593)
            sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
            val remembered: Any? = composer.rememberedValue()
            // No keys are compared here, so only an empty slot, as on the first composition,
            // builds a new handler.
            if (remembered === Composer.Empty) {
                val newValue: (String) -> Unit =
                    AlbumTitleChanged(title)
                composer.updateRememberedValue(newValue)
                onTitleChange = newValue
            } else {
                @Suppress("UNCHECKED_CAST")
                onTitleChange = remembered as (String) -> Unit
            }
            composer.endReplaceGroup()
            OutlinedTextField(
                value = value,
                onValueChange = onTitleChange,
                modifier = Modifier.fillMaxWidth(),
                label = { `ComposableSingletons$MainActivityKt`.lambda_22(currentComposer, 0) },
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
