/*
 * Renders the reference bottom bar for the current route and resource argument, with a navigate
 * callback that sends taps to navigateRoot using the shared controller and view model.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

internal class ReferenceBottomBarContent(
    private val route: String,
    private val routeResourceArg: String,
    private val nav: NavHostController,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke() {
        RefBottomBar(
            route = route,
            resource = routeResourceArg,
            navigate = ReferenceNavigateRootAction(nav, vm),
        )
    }
}
