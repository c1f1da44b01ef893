/*
 * Renders the reference top bar for a single route and turns its captured state into callbacks.
 * The drawer opener uses the coroutine scope and drawer state, and back navigation uses the root
 * route set together with the current route. The notifications button navigates to the
 * notifications route. The badge number combines two unread counters taken from mutable int
 * states.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class ReferenceTopBarContent(
    private val route: String,
    private val routeTitleArg: String,
    private val routeResourceArg: String,
    private val routeCategoryArg: String,
    private val isRoot: Boolean,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val rootRoutes: Set<String>,
    private val nav: NavHostController,
    private val vm: MainViewModel,
    private val unreadNotifications: MutableIntState,
    private val unreadConsultBookings: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        RefTopBar(
            route = route,
            title = routeTitleArg,
            resource = routeResourceArg,
            category = routeCategoryArg,
            isRoot = isRoot,
            openDrawer = ReferenceUiDrawerClickAction(scope, drawerState),
            goBack = ReferenceGoBackAction(rootRoutes, route, nav, vm),
            unreadCount = (unreadNotificationsCount(unreadNotifications) + unreadConsultBookingsCount(unreadConsultBookings)).coerceAtMost(99),
            openNotifications = ReferenceOpenNotificationsAction(nav),
        )
    }
}
