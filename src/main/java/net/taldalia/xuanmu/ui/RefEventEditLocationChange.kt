/*
 * Callable object that overwrites the location state with every text it receives.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class RefEventEditLocationChange(
    private val location: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        location.value = text
    }
}
