/*
 * Wraps the drawer-opening step as a no-argument function object, so it can be passed wherever a
 * plain click callback is expected.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReferenceUiDrawerClickAction(val scope: CoroutineScope, val drawerState: DrawerState) : () -> Unit {
    override operator fun invoke() {
        // open() suspends until the drawer finishes animating, so it must run in a coroutine
        // launched on the given scope.
        scope.launch { drawerState.open() }
    }
}
