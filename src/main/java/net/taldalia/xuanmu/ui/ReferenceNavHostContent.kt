/*
 * Builds the app's navigation graph: one NavHost maps each route string to a screen composable,
 * and most screens receive the shared NavHostController and MainViewModel so they can navigate
 * onward and work on common state. Routes with path segments declare typed arguments, but none of
 * the destination lambdas reads the back stack entry, so no argument value is passed to a screen
 * as a parameter here.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * The caller's contentPadding is applied once to the NavHost, so every destination is inset by the
 * same amount.
 */
@Composable
internal fun ReferenceNavHostContent(
    nav: NavHostController,
    vm: MainViewModel,
    contentPadding: PaddingValues,
) {
    // The start destination is the "home" route, so first composition shows HomeScreen; the string
    // must match the route declared below.
    NavHost(
        navController = nav,
        startDestination = "home",
        modifier = Modifier.padding(contentPadding),
    ) {
        // These route strings are what nav.navigate calls must use; navigating to a route not
        // registered here throws an IllegalArgumentException at runtime.
        composable("home") { HomeScreen(nav, vm) }
        composable("servicesHub") { ServicesHubScreen(nav, vm) }
        composable("activities") { ActivitiesScreen(nav, vm) }
        composable("activityCreate") { ActivityCreateScreen(nav, vm) }
        composable("adviceCreate") { AdviceCreateScreen(nav, vm) }
        // Screens differ in parameter order, (vm, nav) here versus (nav, vm) above, and arguments
        // are positional, so each call must follow its screen's own signature.
        composable("member") { MemberScreen(vm, nav) }
        composable("myProfile") { MyProfileScreen(vm, nav) }
        composable("myServices") { MyServicesScreen(vm, nav) }
        composable("myRegistrations") { MyRegistrationsScreen(vm, nav) }
        // MyOrdersScreen receives only the controller and no view model.
        composable("myOrders") { MyOrdersScreen(nav) }
        composable("favorites") { FavoritesScreen(vm, nav) }
        composable("notifications") { NotificationsScreen(vm, nav) }
        composable("contact") { ContactScreen(vm) }
        composable("staffHub") { StaffHubScreen(vm, nav) }
        composable("homeConfig") { HomeConfigScreen(vm) }
        composable("tickerManage") { TickerManageScreen(vm) }
        composable("aboutApp") { AboutAppScreen(vm) }
        composable("apkRelease") { ApkReleaseScreen(vm, nav) }
        composable("appSettings") { AppSettingsScreen(vm, nav) }
        composable("consult") { ConsultScreen(vm, nav) }
        composable("consultAdmin") { ConsultAdminScreen(vm, nav) }
        composable("consultAdminCreate") { ConsultAdminCreateScreen(vm, nav) }
        composable("consultSettings") { ConsultSettingsScreen(vm) }
        // With IntType, a route such as serviceRegister/12 yields id 12, while a non-numeric
        // segment does not match this destination.
        composable(
            route = "serviceRegister/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType }),
        ) { ServiceRegisterScreen(nav, vm) }
        composable(
            route = "serviceRegistrationSettings/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType }),
        ) { ServiceRegistrationSettingsScreen(vm) }
        composable("serviceRegistrationsAdmin") { ServiceRegistrationsAdminScreen(vm) }
        composable("palace") { PalaceScreen(nav, vm) }
        composable("albums") { AlbumsScreen(nav, vm) }
        composable(
            route = "nearby/{cat}",
            arguments = listOf(navArgument("cat") { type = NavType.IntType }),
        ) { NearbyScreen(vm) }
        composable("taxi") { TaxiScreen(vm, nav) }
        // The token is one path segment, so a token containing a slash would not match unless the
        // caller encodes it.
        composable(
            route = "track/{token}",
            arguments = listOf(navArgument("token") { type = NavType.StringType }),
        ) { TrackScreen(vm) }
        composable("driver") { DriverScreen(vm) }
        composable("admin") { AdminScreen(vm, nav) }
        composable("adminUsers") { AdminUsersScreen(vm, nav) }
        composable(
            route = "adminUser/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType }),
        ) { AdminUserScreen(vm, nav) }
        composable("adminRoles") { AdminRolesScreen(vm, nav) }
        composable(
            route = "adminRole/{key}",
            arguments = listOf(navArgument("key") { type = NavType.StringType }),
        ) { AdminRoleScreen(vm, nav) }
        composable("adminDrivers") { AdminDriversScreen(vm, nav) }
        composable("taxiAdmin") { TaxiAdminScreen(vm) }
        // The title travels inside the path, so titles with a slash or other reserved characters
        // must be URI-encoded by the caller, as in list/news/Latest.
        composable(
            route = "list/{res}/{title}",
            arguments = listOf(
                navArgument("res") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
            ),
        ) { ListScreen(nav, vm) }
        // Here id is a StringType, unlike the integer ids of the other routes, so non-numeric ids
        // also match.
        composable(
            route = "detail/{res}/{id}",
            arguments = listOf(
                navArgument("res") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
        ) { DetailScreen(nav, vm) }
        composable(
            route = "manage/{res}",
            arguments = listOf(navArgument("res") { type = NavType.StringType }),
        ) { ManageScreen(nav, vm) }
        composable(
            route = "contentEdit/{res}/{id}",
            arguments = listOf(
                navArgument("res") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
        ) { ContentEditScreen(nav, vm) }
        composable(
            route = "eventEdit/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType }),
        ) { EventEditScreen(nav, vm) }
        composable("palaceManage") { PalaceManageScreen(nav, vm) }
        composable("deitiesManage") { DeitiesManageScreen(vm) }
        // The album route takes an integer id, as eventEdit and adminUser do.
        composable(
            route = "album/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType }),
        ) { AlbumScreen(nav, vm) }
    }
}
