/*
 * Draws the items of a dropdown: one fixed first item whose click goes to parentClick, then one
 * item per category except the one passed as category. Each click handler is stored in the
 * composition and rebuilt only when a state it captures changes. Clicks therefore reach
 * parentClick, or an AlbumCategoryItemClick, with the same parent and expanded states this content
 * was built with.
 */
package net.taldalia.xuanmu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import net.taldalia.xuanmu.data.AlbumCategory

internal class AlbumCategoryMenuContent(
    private val parent: MutableLongState,
    private val expanded: MutableState<Boolean>,
    private val categories: List<AlbumCategory>,
    private val category: AlbumCategory,
) : @Composable (ColumnScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        dropdownMenu: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(
            composer,
            "C653@41295L25,653@41251L70,*654@41406L30,654@41445L28,654@41384L90:MainActivity.kt#dmfvdp",
        )
        // Recompose unless the inputs are unchanged and the composer may skip
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            // The body runs when (changed and 0x51) is not 0x10 or the composer is not skipping:
            // changed 0x10 while skipping goes to skipToGroupEnd, while 0x11 gives 0x11 and runs.
            // Trace events are emitted only while a trace is recording, and this start is paired
            // with the end below.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1762669898,
                    changed,
                    -1,
                    "net.taldalia.xuanmu.AlbumCategoryManagerDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:653)",
                )
            }
            val parentLabel: @Composable () -> Unit =
                { `ComposableSingletons$MainActivityKt`.lambda_56(currentComposer, 0) }
            val onParentClick: () -> Unit
            // The replace group brackets the stored handler so its slots sit in a fixed place;
            // each start must reach endReplaceGroup on every path.
            composer.startReplaceGroup(34355981)
            sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
            // `or` does not short-circuit, so both changed calls run on every pass; each compares
            // against and stores its value in the slot table, and skipping one would put those
            // stored values out of step.
            val invalid =
                composer.changed(parent) or
                    composer.changed(expanded)
            val remembered: Any? = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on the first composition; a new
            // lambda is then built and stored, otherwise the stored one is reused.
            if (invalid || remembered === Composer.Empty) {
                val value: () -> Unit =
                    { parentClick(parent, expanded) }
                composer.updateRememberedValue(value)
                onParentClick = value
            } else {
                @Suppress("UNCHECKED_CAST")
                onParentClick = remembered as () -> Unit
            }
            composer.endReplaceGroup()
            DropdownMenuItem(
                text = parentLabel,
                onClick = onParentClick,
            )
            // One entry per category other than the one being edited
            val iterator = categories.iterator()
            while (iterator.hasNext()) {
                val option =
                    iterator.next()
                // Example: categories with ids 1, 2 and 3 and category id 2 yield items for 1 and
                // 3 after the first item; an empty list leaves only the first item.
                if (option.id != category.id) {
                    val itemText: @Composable () -> Unit =
                        {
                            Text(
                                albumCategoryLabel(
                                    option,
                                ),
                            )
                        }
                    val onItemClick: () -> Unit
                    // Every loop pass opens a replace group with the same key, so each stored
                    // handler is matched to its item by position in the list.
                    composer.startReplaceGroup(-1985965617)
                    sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
                    // The item handler captures option too, so a different category in this slot must
                    // rebuild it.
                    val itemInvalid =
                        composer.changed(parent) or
                            composer.changed(option) or
                            composer.changed(expanded)
                    val rememberedItem = composer.rememberedValue()
                    if (itemInvalid || rememberedItem === Composer.Empty) {
                        val itemValue: () -> Unit =
                            AlbumCategoryItemClick(
                                option,
                                parent,
                                expanded,
                            )
                        composer.updateRememberedValue(itemValue)
                        onItemClick = itemValue
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        onItemClick = rememberedItem as () -> Unit
                    }
                    composer.endReplaceGroup()
                    DropdownMenuItem(
                        text = itemText,
                        onClick = onItemClick,
                    )
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the items and stored handlers from the previous pass.
            composer.skipToGroupEnd()
        }
    }
}
