/*
 * Adapts ContactScreen into a destination body that runs inside an AnimatedContentScope for a back
 * stack entry, passing it only the shared view model.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class ReferenceContactDestination(
    private val vm: MainViewModel,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ContactScreen(
            vm = vm,
        )
    }
}
