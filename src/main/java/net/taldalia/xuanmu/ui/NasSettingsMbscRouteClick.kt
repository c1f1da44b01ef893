/*
 * A click handler that routes the row to "mbsc". Writing the snapshot map replaces any earlier
 * route for that key and recomposes its readers.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

import net.taldalia.xuanmu.data.NasRoleRoute

private class NasSettingsMbscRouteClick(val routes: SnapshotStateMap<String, String>, val row: NasRoleRoute) : () -> Unit {
    override fun invoke() {
        routes[row.key] = "mbsc"
    }
}
