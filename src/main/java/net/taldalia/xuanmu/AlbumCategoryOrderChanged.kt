/*
 * Forwards each text edit to setOrder, together with the order state it was built with.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableState

internal class AlbumCategoryOrderChanged(
    private val order: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        setOrder(order, text)
    }
}
