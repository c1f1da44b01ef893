/*
 * Draws one lazy-list entry as a full-width card for a role route, fetching it by index from the
 * held list and passing it with the shared routes map to nasRouteCardContent.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.taldalia.xuanmu.data.NasRoleRoute

/** Lazy item: route item. */
internal class NasSettingsRouteItem(
    private val items: List<Any?>,
    private val routes: SnapshotStateMap<Any?, Any?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is out of range or the entry is not a NasRoleRoute.
        val route = items[index] as NasRoleRoute
        // Every card gets the same SnapshotStateMap, so Compose recomposes any card that reads an
        // entry when that entry changes.
        Card(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp), content = nasRouteCardContent(route, routes))
    }
}
