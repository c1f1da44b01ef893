package net.taldalia.xuanmu.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Opens the "mission" section, or closes it when it is already open.
@Composable
internal fun rememberOpenToggle(
    openState: MutableState<String?>,
): () -> Unit {
    // Any other open section is replaced by "mission" rather than closed.
    return remember(openState) { { openState.value = if (openState.value == "mission") null else "mission" } }
}
