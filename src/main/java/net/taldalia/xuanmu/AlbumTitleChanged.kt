/*
 * Passes each edited title text to setTitle, with the title state captured at construction.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableState

internal class AlbumTitleChanged(
    private val title: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        setTitle(title, text)
    }
}
