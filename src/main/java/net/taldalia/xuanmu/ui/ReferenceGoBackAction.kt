/*
 * Wraps goBack as a no-argument callback, fixing the root route set, current route, controller and
 * view model when it is constructed.
 */
package net.taldalia.xuanmu.ui

import androidx.navigation.NavHostController

internal class ReferenceGoBackAction(
    private val rootRoutes: Set<String>,
    private val route: String,
    private val nav: NavHostController,
    private val vm: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        goBack(rootRoutes, route, nav, vm)
    }
}
