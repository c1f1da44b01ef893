/*
 * Pops back to the graph's start destination, keeping it on the stack, and reuses the top entry
 * instead of stacking duplicates.
 */
package net.taldalia.xuanmu.ui

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

internal class StartDestinationNavigation(
    private val nav: NavController
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(nav.graph.startDestinationId) { inclusive = false }
        options.launchSingleTop = true
    }
}
