/*
 * Draws one lazy-list entry as a full-width card for a recent log, fetching it by index from the
 * held list and building the card body with nasRecentLogCardContent.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.taldalia.xuanmu.data.NasRecentLog

/** Lazy item: recent log item. */
internal class NasSettingsRecentLogItem(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is out of range or the entry is not a NasRecentLog, so this list
        // must hold only those.
        val log = items[index] as NasRecentLog
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            content = nasRecentLogCardContent(log),
        )
    }
}
