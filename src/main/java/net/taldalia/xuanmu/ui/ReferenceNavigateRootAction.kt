/*
 * Wraps navigateRoot as a one-argument callback: the caller supplies the target route, and the
 * controller and view model are fixed at construction.
 */
package net.taldalia.xuanmu.ui

import androidx.navigation.NavHostController

internal class ReferenceNavigateRootAction(
    private val nav: NavHostController,
    private val vm: MainViewModel,
) : (String) -> Unit {
    override fun invoke(route: String) {
        navigateRoot(nav, vm, route)
    }
}
