/*
 * Renders the inside of a save button as a composable row lambda: a small white spinner while the
 * shared saving flag is set, otherwise a text label. The label depends on the publish toggle and
 * the publish permission.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SaveButtonLabel(
    private val canPublish: Boolean,
    private val saving: MutableState<Boolean>,
    private val publishNow: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The saving state is the same one SaveEventHandler sets before its request and clears
        // afterwards, so the spinner covers the whole save.
        if (saving.value) {
            CircularProgressIndicator(
                Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // The publish wording appears only when publishNow is on and canPublish is true.
            // SaveEventHandler uses the same condition to choose the event status, so the label
            // matches the request.
            Text(
                if (publishNow.value && canPublish) "儲存並發布活動"
                else "儲存活動草稿"
            )
        }
    }
}
