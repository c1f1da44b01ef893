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

@Composable
internal fun ReferenceNavHostContent(
    nav: NavHostController,
    vm: MainViewModel,
    contentPadding: PaddingValues,
) {
    // The start destination must equal one of the routes registered below, or the graph cannot be
    // built.
    NavHost(
        navController = nav,
        startDestination = "home",
        modifier = Modifier.padding(contentPadding),
    ) {
        // Route strings are matched exactly, so each navigate call must use the same spelling,
        // case included.
        composable("home") { HomeScreen(nav, vm) }
        // Pending: Content lists and details, and the services hub
        // composable("servicesHub") { ServicesHubScreen(nav, vm) }
        // Pending: Activities: calendar, event list, event detail and reminders
        // composable("activities") { ActivitiesScreen(nav, vm) }
        // Pending: Event create, edit and delete
        // composable("activityCreate") { ActivityCreateScreen(nav, vm) }
        // Pending: Advice article creation
        // composable("adviceCreate") { AdviceCreateScreen(nav, vm) }
        // Some screens take (vm, nav) and others (nav, vm); the order follows each screen's own
        // signature.
        // Pending: Member sign-in, profile and sign-out
        // composable("member") { MemberScreen(vm, nav) }
        // Pending: Member sign-in, profile and sign-out
        // composable("myProfile") { MyProfileScreen(vm, nav) }
        // Pending: Online service registration, my registrations and my services
        // composable("myServices") { MyServicesScreen(vm, nav) }
        // Pending: Online service registration, my registrations and my services
        // composable("myRegistrations") { MyRegistrationsScreen(vm, nav) }
        // This screen receives only the controller, so it does not read view-model state.
        // Pending: About, app settings, contact and my orders
        // composable("myOrders") { MyOrdersScreen(nav) }
        // Pending: Favourites: mark content, albums and nearby places with a heart, list them, filter, open and remove them
        // composable("favorites") { FavoritesScreen(vm, nav) }
        // Pending: Consultation admin and notifications: bookings list, status, delete, staff-made bookings, the notifications screen and its badge
        // composable("notifications") { NotificationsScreen(vm, nav) }
        // Pending: About, app settings, contact and my orders
        // composable("contact") { ContactScreen(vm) }
        // Pending: Admin and staff hubs, members and roles
        // composable("staffHub") { StaffHubScreen(vm, nav) }
        // Pending: Home display settings and the home ticker management
        // composable("homeConfig") { HomeConfigScreen(vm) }
        // Pending: Home display settings and the home ticker management
        // composable("tickerManage") { TickerManageScreen(vm) }
        // Pending: About, app settings, contact and my orders
        // composable("aboutApp") { AboutAppScreen(vm) }
        // Pending: APK release publishing
        // composable("apkRelease") { ApkReleaseScreen(vm, nav) }
        // Pending: About, app settings, contact and my orders
        // composable("appSettings") { AppSettingsScreen(vm, nav) }
        // Pending: Consultation booking: book a consultation, look it up and cancel it
        // composable("consult") { ConsultScreen(vm, nav) }
        // Pending: Consultation admin and notifications: bookings list, status, delete, staff-made bookings, the notifications screen and its badge
        // composable("consultAdmin") { ConsultAdminScreen(vm, nav) }
        // Pending: Consultation admin and notifications: bookings list, status, delete, staff-made bookings, the notifications screen and its badge
        // composable("consultAdminCreate") { ConsultAdminCreateScreen(vm, nav) }
        // Pending: Consultation settings: weekdays, hours, slot length, providers and date overrides
        // composable("consultSettings") { ConsultSettingsScreen(vm) }
        // The id is parsed as an Int, so navigating with a non-numeric segment will not match this
        // route.
        // Pending: Online service registration, my registrations and my services
        // composable(
        //     route = "serviceRegister/{id}",
        //     arguments = listOf(navArgument("id") { type = NavType.IntType }),
        // ) { ServiceRegisterScreen(nav, vm) }
        // Pending: Service registration settings and registrations admin
        // composable(
        //     route = "serviceRegistrationSettings/{id}",
        //     arguments = listOf(navArgument("id") { type = NavType.IntType }),
        // ) { ServiceRegistrationSettingsScreen(vm) }
        // Pending: Service registration settings and registrations admin
        // composable("serviceRegistrationsAdmin") { ServiceRegistrationsAdminScreen(vm) }
        // Pending: Palace: the palace page, palace details management and deities management
        // composable("palace") { PalaceScreen(nav, vm) }
        composable("albums") { AlbumsScreen(nav, vm) }
        // The cat segment must be an integer, or navigation to this route fails to match.
        // Pending: Nearby places and map: lodging, food and sights near the temple
        // composable(
        //     route = "nearby/{cat}",
        //     arguments = listOf(navArgument("cat") { type = NavType.IntType }),
        // ) { NearbyScreen(vm) }
        // Pending: Taxi request and trip tracking
        // composable("taxi") { TaxiScreen(vm, nav) }
        // The token is a string, so any single segment matches; a "/" in it must be encoded.
        // Pending: Taxi request and trip tracking
        // composable(
        //     route = "track/{token}",
        //     arguments = listOf(navArgument("token") { type = NavType.StringType }),
        // ) { TrackScreen(vm) }
        // Pending: Driver mode: go online, hear and accept trips, report location and progress
        // composable("driver") { DriverScreen(vm) }
        // Pending: Admin and staff hubs, members and roles
        // composable("admin") { AdminScreen(vm, nav) }
        // Pending: Admin and staff hubs, members and roles
        // composable("adminUsers") { AdminUsersScreen(vm, nav) }
        // Pending: Admin and staff hubs, members and roles
        // composable(
        //     route = "adminUser/{id}",
        //     arguments = listOf(navArgument("id") { type = NavType.IntType }),
        // ) { AdminUserScreen(vm, nav) }
        // Pending: Admin and staff hubs, members and roles
        // composable("adminRoles") { AdminRolesScreen(vm, nav) }
        // Pending: Admin and staff hubs, members and roles
        // composable(
        //     route = "adminRole/{key}",
        //     arguments = listOf(navArgument("key") { type = NavType.StringType }),
        // ) { AdminRoleScreen(vm, nav) }
        // Pending: Taxi dispatch and drivers admin
        // composable("adminDrivers") { AdminDriversScreen(vm, nav) }
        // Pending: Taxi dispatch and drivers admin
        // composable("taxiAdmin") { TaxiAdminScreen(vm) }
        // Both arguments are single path segments, so a title containing "/" must be URI-encoded
        // before navigating, or the route will not match.
        // Pending: Content lists and details, and the services hub
        // composable(
        //     route = "list/{res}/{title}",
        //     arguments = listOf(
        //         navArgument("res") { type = NavType.StringType },
        //         navArgument("title") { type = NavType.StringType },
        //     ),
        // ) { ListScreen(nav, vm) }
        // Here id is a string, unlike the integer ids of eventEdit or album, so callers may pass
        // non-numeric keys for this resource.
        // Pending: Content lists and details, and the services hub
        // composable(
        //     route = "detail/{res}/{id}",
        //     arguments = listOf(
        //         navArgument("res") { type = NavType.StringType },
        //         navArgument("id") { type = NavType.StringType },
        //     ),
        // ) { DetailScreen(nav, vm) }
        // Pending: Content management: manage lists and edit content items
        // composable(
        //     route = "manage/{res}",
        //     arguments = listOf(navArgument("res") { type = NavType.StringType }),
        // ) { ManageScreen(nav, vm) }
        // Pending: Content management: manage lists and edit content items
        // composable(
        //     route = "contentEdit/{res}/{id}",
        //     arguments = listOf(
        //         navArgument("res") { type = NavType.StringType },
        //         navArgument("id") { type = NavType.StringType },
        //     ),
        // ) { ContentEditScreen(nav, vm) }
        // Pending: Event create, edit and delete
        // composable(
        //     route = "eventEdit/{id}",
        //     arguments = listOf(navArgument("id") { type = NavType.IntType }),
        // ) { EventEditScreen(nav, vm) }
        // Pending: Palace: the palace page, palace details management and deities management
        // composable("palaceManage") { PalaceManageScreen(nav, vm) }
        // Pending: Palace: the palace page, palace details management and deities management
        // composable("deitiesManage") { DeitiesManageScreen(vm) }
        composable(
            route = "album/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType }),
        ) { AlbumScreen(nav, vm) }
    }
}
