/*
 * Hosts the whole Compose UI in one activity and turns push taps into navigation. onCreate asks
 * for notification permission on Android 13 and later, starts push setup only on a fresh launch,
 * and puts the intent's push_route into a state that onNewIntent also writes. MainScreen watches
 * that state, navigates once and clears it. It hangs the drawer, bars and NavHost off one
 * MainViewModel and checks for an update when it first composes, while onResume lets AppUpdater
 * continue a pending install.
 */
package net.taldalia.xuanmu

import android.Manifest
import android.os.Build
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import net.taldalia.xuanmu.service.AppUpdater
import net.taldalia.xuanmu.service.PushBootstrap
import net.taldalia.xuanmu.data.UpdateResponse
import net.taldalia.xuanmu.ui.AppUpdateDialog
import net.taldalia.xuanmu.ui.MainViewModel
import net.taldalia.xuanmu.ui.isUpdateAvailableForCurrentApp
import net.taldalia.xuanmu.ui.ReferenceBottomBarContent
import net.taldalia.xuanmu.ui.ReferenceNavHostContent
import net.taldalia.xuanmu.ui.ReferenceTopBarContent
import net.taldalia.xuanmu.ui.XuanmuTheme
import net.taldalia.xuanmu.ui.drawerEntries
import net.taldalia.xuanmu.ui.refBottomItems
import net.taldalia.xuanmu.ui.referenceUiDrawerSheetContent

/**
 * 单 Activity 架构：界面由 Compose 的 MainScreen 提供。
 */
class MainActivity : ComponentActivity() {

    /** The screen a tapped push names (its push_route extra), for MainScreen to open. */
    private val pushRoute = mutableStateOf<String?>(null)

    // 运行时权限申请
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { /* 结果不影响页面显示，这里忽略 */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 13+ 申请通知权限
        val need = ArrayList<String>()
        // POST_NOTIFICATIONS is a runtime permission only from API 33; on older versions the list
        // stays empty and nothing is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            need.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (need.isNotEmpty()) {
            permissionLauncher.launch(need.toTypedArray())
        }

        // Content is set whether or not the permission is granted, because the result callback
        // ignores the answer.
        // 推播：读取推播设定、初始化 Firebase、登记装置 token（每次启动一次）。
        if (savedInstanceState == null) PushBootstrap.start(applicationContext)
        // A normal launch has no push_route extra, so this is null and MainScreen navigates
        // nowhere.
        pushRoute.value = intent?.getStringExtra("push_route")
        setContent { MainScreen(pushRoute) }
    }

    // singleTop: a tapped push reaches the running activity here.
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new value re-keys the LaunchedEffect in MainScreen, which clears it after use, so the
        // same route can arrive again later.
        pushRoute.value = intent.getStringExtra("push_route")
    }

    // 回到前台时继续未完成的更新安装。
    override fun onResume() {
        super.onResume()
        AppUpdater.resumePendingInstall(this)
    }
}

/**
 * The app's shell: the drawer, the top and bottom bars and the NavHost, around one MainViewModel.
 */
@Composable
fun MainScreen(pushRoute: MutableState<String?> = remember { mutableStateOf(null) }) {
    XuanmuTheme {
        // Called outside the NavHost, so the drawer, bars and NavHost share one view model
        // instance.
        val vm: MainViewModel = viewModel()
        val nav = rememberNavController()
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val entry by nav.currentBackStackEntryAsState()
        // Until the NavHost has a back stack entry, the bars render as for home.
        val route = entry?.destination?.route ?: "home"
        val args = entry?.arguments
        val config by vm.homeConfig.collectAsState()
        val rootRoutes = remember { refBottomItems.map { it.route }.toSet() }
        val unreadNotifications = remember { mutableIntStateOf(0) }
        val unreadConsultBookings = remember { mutableIntStateOf(0) }
        val me by vm.me.collectAsState()
        val consultRows by vm.consultNotifications.collectAsState()
        val consultSeen by vm.consultSeenId.collectAsState()
        // Refetches consult notifications whenever the user or the current screen changes; any
        // exception is dropped.
        LaunchedEffect(me, route) { runCatching { vm.refreshConsultNotifications() } }
        // Counts rows whose id is above the last seen id; for example, ids 5, 8 and 9 with seen id
        // 7 give 2.
        LaunchedEffect(consultRows, consultSeen) { unreadConsultBookings.intValue = consultRows.count { it.id > consultSeen } }
        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                ModalDrawerSheet(content = referenceUiDrawerSheetContent(drawerEntries(config.quickLinks), scope, context, rootRoutes, nav, drawerState, vm))
            },
        ) {
            Scaffold(
                topBar = {
                    ReferenceTopBarContent(
                        route, args?.getString("title").orEmpty(), args?.getString("res").orEmpty(), args?.getString("cat").orEmpty(),
                        route in rootRoutes, scope, drawerState, rootRoutes, nav, vm, unreadNotifications, unreadConsultBookings,
                    )()
                },
                bottomBar = { ReferenceBottomBarContent(route, args?.getString("res").orEmpty(), nav, vm)() },
            ) { padding -> ReferenceNavHostContent(nav, vm, padding) }
        }
        // 启动时检查新版本，有新版本时显示更新对话框。
        var update by remember { mutableStateOf<UpdateResponse?>(null) }
        // Keyed on Unit, so the check runs once when MainScreen enters composition. A failed
        // request, or a release that isUpdateAvailableForCurrentApp rejects, leaves update null,
        // so no dialog shows and rememberRelease is skipped.
        LaunchedEffect(Unit) {
            update = runCatching { vm.repo.api.update(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME) }.getOrNull()
                ?.takeIf { it.isUpdateAvailableForCurrentApp() }?.also { AppUpdater.rememberRelease(context, it) }
        }
        update?.let { AppUpdateDialog(it) { update = null } }
        LaunchedEffect(pushRoute.value) {
            // Opens the pushed screen when the NavHost has such a route; others are left alone.
            pushRoute.value?.takeIf { it.isNotBlank() }?.let { runCatching { nav.navigate(it) } }
            // Setting null re-keys this effect once more, and that pass does nothing because the
            // takeIf filters null.
            pushRoute.value = null
        }
    }
}
