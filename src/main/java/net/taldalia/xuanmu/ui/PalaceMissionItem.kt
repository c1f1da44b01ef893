/*
 * Renders the palace mission text through RefPalaceExpandable under the key "mission". The shared
 * nullable-string openState is read here and also passed to rememberOpenToggle to build the toggle
 * callback.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import net.taldalia.xuanmu.data.Palace

class PalaceMissionItem(private val openState: MutableState<String?>, private val pState: State<Palace>) {

    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        // Reading openState.value during composition makes this item recompose whenever the shared
        // value changes.
        val open = openState.value
        val toggle = rememberOpenToggle(openState)
        RefPalaceExpandable(
            "📜",
            "宗旨理念",
            "mission",
            open,
            toggle,
            pState.value.mission
        )
    }
}
