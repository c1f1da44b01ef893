/*
 * Adapts HomeScreen into a destination body that runs inside an AnimatedContentScope for a back
 * stack entry, passing it the navigation controller and the shared view model.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ReferenceHomeDestination(
    private val nav: NavHostController,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        HomeScreen(
            nav = nav,
            vm = vm,
        )
    }
}
