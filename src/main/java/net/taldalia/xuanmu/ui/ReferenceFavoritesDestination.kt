/*
 * Adapts FavoritesScreen into a destination body that runs inside an AnimatedContentScope for a
 * back stack entry, passing it both the shared view model and the navigation controller.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ReferenceFavoritesDestination(
    private val vm: MainViewModel,
    private val nav: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        FavoritesScreen(
            vm = vm,
            nav = nav,
        )
    }
}
