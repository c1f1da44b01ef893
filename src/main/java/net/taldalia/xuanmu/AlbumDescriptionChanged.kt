/*
 * Passes each edited description text straight to setDescription, along with the description state
 * it holds.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableState

internal class AlbumDescriptionChanged(
    private val description: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        setDescription(description, text)
    }
}
