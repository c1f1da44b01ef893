/*
 * Adapts MyOrdersScreen into a destination body that runs inside an AnimatedContentScope for a
 * back stack entry, passing it only the navigation controller and no view model.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ReferenceMyOrdersDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        MyOrdersScreen(
            nav = nav,
        )
    }
}
