/*
 * Renders one row of a lazy list of plugin audits. Given an item scope and an index, it reads that
 * entry from the held list and shows its body inside a full-width card.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import net.taldalia.xuanmu.data.WpPluginAudit

/**
 * LazyColumn item body: shows the audit entry at the given index in a card.
 */
private class WpPluginAuditItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // The cast throws if the entry at i is not a WpPluginAudit, and the lookup throws if i is
        // outside the list's bounds.
        val audit = items[i] as WpPluginAudit
        // The 3 dp vertical padding keeps adjacent cards in the list from touching.
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
            content = {
                WpPluginAuditBody(audit)
            },
        )
    }
}
