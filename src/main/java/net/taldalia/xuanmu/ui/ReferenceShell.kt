/*
 * Builds the app's shared Compose shell and its home screen: the top and bottom bars, the drawer
 * list, section headers, event category lines and the scrolling home feed. Most navigation goes
 * through navigateRoot. It maps quick-link keys to NavHost routes, sends http(s) targets outside
 * the app, and opens "home" with its own options. The drawer, home quick links and the feed's "see
 * all" header call it, and goBack falls back to it. HomeScreen collects the view model's palace,
 * slider, ticker, home config, recent items and error flows and lays them out in one LazyColumn.
 * Its carousel and ticker each advance from a timed loop.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.R
import net.taldalia.xuanmu.data.AppQuickLink
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.EventMeta
import net.taldalia.xuanmu.data.HomeTickerItem
import net.taldalia.xuanmu.data.Me
import net.taldalia.xuanmu.data.Palace

/**
 * Shared colours for the shell's screens; RefRed reuses the app's XuanmuRed, so both stay in step.
 */
val RefRed = XuanmuRed
val RefText = Color(0xFF2B2220)
val RefMuted = Color(0xFF7A6E69)
val RefLine = Color(0xFFEADFD6)
val RefGoldSoft = Color(0xFFFFF1D6)

/** The bottom bar's tabs; they are also the app's root routes. */
internal val refBottomItems = listOf(
    RefBottomItem("home", R.drawable.ic_ref_home, "首頁"),
    RefBottomItem("activities", R.drawable.ic_ref_calendar, "活動"),
    RefBottomItem("servicesHub", R.drawable.ic_ref_grid, "服務"),
    RefBottomItem("member", R.drawable.ic_ref_user, "會員"),
)

/**
 * Keys are route patterns, some with placeholders such as "detail/{res}/{id}", so only a pattern
 * string finds a title. A filled-in route like "detail/news/7" returns null, which the caller
 * turns into an empty string.
 */
internal val refRouteTitles = mapOf(
    "home" to "首頁", "servicesHub" to "服務中心", "activities" to "活動行事曆", "activityCreate" to "新增活動",
    "adviceCreate" to "撰寫勸世文", "member" to "會員中心", "myProfile" to "個人資料", "myServices" to "我的服務",
    "myRegistrations" to "我的報名", "myOrders" to "我的訂單", "favorites" to "我的收藏", "notifications" to "通知",
    "contact" to "聯絡我們", "staffHub" to "宮務管理", "homeConfig" to "首頁顯示設定", "tickerManage" to "跑馬燈管理",
    "aboutApp" to "關於 App", "apkRelease" to "APK 發佈", "appSettings" to "App 設定", "consult" to "問事預約",
    "consultAdmin" to "問事預約管理", "consultAdminCreate" to "代客預約", "consultSettings" to "問事設定",
    "serviceRegister/{id}" to "線上報名", "serviceRegistrationSettings/{id}" to "報名設定",
    "serviceRegistrationsAdmin" to "報名管理", "palace" to "認識本宮", "albums" to "活動花絮", "nearby/{cat}" to "周邊推薦",
    "taxi" to "代客叫車", "track/{token}" to "行程追蹤", "driver" to "司機模式", "admin" to "管理後台",
    "adminUsers" to "會員管理", "adminUser/{id}" to "會員資料", "adminRoles" to "角色權限", "adminRole/{key}" to "角色權限",
    "adminDrivers" to "司機管理", "taxiAdmin" to "叫車調度", "detail/{res}/{id}" to "內容", "manage/{res}" to "內容管理",
    "contentEdit/{res}/{id}" to "編輯內容", "eventEdit/{id}" to "編輯活動", "palaceManage" to "宮廟資料管理",
    "deitiesManage" to "神尊管理", "album/{id}" to "相簿",
)

/**
 * Either the administrator role or the manage_consult capability is enough on its own; neither is
 * needed together.
 */
fun canViewConsult(me: Me): Boolean =
    "administrator" in me.roles || "manage_consult" in me.capabilities

/**
 * Returns the counter's current value; when it is read during composition, the caller recomposes
 * as the value changes.
 */
internal fun unreadNotificationsCount(state: MutableIntState): Int = state.intValue

internal fun unreadConsultBookingsCount(state: MutableIntState): Int = state.intValue

/**
 * Because of the short-circuit, popBackStack is never tried for a root route; for other routes it
 * is tried once, and a false result (nothing to pop) opens the home tab.
 */
internal fun goBack(rootRoutes: Set<String>, route: String, nav: NavHostController, vm: MainViewModel) {
    // A root tab, or a screen with nothing below it, goes back to the home tab.
    if (route in rootRoutes || !nav.popBackStack()) navigateRoot(nav, vm, "home")
}

/** Opens a quick-link target (data/Models.kt) or a route of the NavHost as a root destination. */
internal fun navigateRoot(nav: NavHostController, vm: MainViewModel, route: String) {
    // Quick-link keys become NavHost routes: for example "nearby-food" becomes "nearby/1" and
    // "news" becomes "list/news/最新消息". Any other string, including a full URL or an existing
    // route, passes through unchanged.
    val dest = when (route) {
        "news" -> "list/news/最新消息"
        "events" -> "activities"
        "services" -> "list/services/線上服務"
        "products" -> "list/products/結緣品"
        "annual-notices" -> "list/annual-notices/每年注意事項"
        "advice" -> "list/advice/勸世文"
        "services-hub" -> "servicesHub"
        "nearby-stay" -> "nearby/0"
        "nearby-food" -> "nearby/1"
        "nearby-attraction" -> "nearby/2"
        else -> route
    }
    when {
        dest.startsWith("http://") || dest.startsWith("https://") -> openExternal(nav.context, dest)
        dest == "home" -> nav.navigate("home", NavigateRootOptions)
        else -> nav.navigate(dest, StartDestinationNavigation(nav))
    }
}

/**
 * A null list gives no entries. Only enabled, drawer-flagged links are kept, in ascending order,
 * and sortedBy is stable, so ties keep their input order. A "custom" target becomes a blank route,
 * which the drawer click reads as "open the url outside the app".
 */
internal fun drawerEntries(links: List<AppQuickLink>?): List<DrawerEntry> =
    links.orEmpty().filter { it.enabled && it.appDrawer }.sortedBy { it.order }
        .map { DrawerEntry(it.icon, it.label, if (it.target == "custom") "" else it.target, it.url) }

/**
 * A function object that fills the drawer's lazy list, so it can be passed wherever LazyListScope
 * content is expected; each entry row is built from the held dependencies.
 */
internal class ReferenceUiDrawerLazyContent(
    private val drawerEntries: List<DrawerEntry>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val rootRoutes: Set<String>,
    private val nav: NavHostController,
    private val drawerState: DrawerState,
    private val vm: MainViewModel,
) : (LazyListScope) -> Unit {
    /**
     * The drawer close runs in a launched coroutine and is not awaited, so navigation or the
     * external open starts while the drawer is still animating shut.
     */
    override fun invoke(list: LazyListScope) {
        list.items(drawerEntries) { entry ->
            NavigationDrawerItem(
                label = { Text("${entry.icon}  ${entry.label}", fontSize = 16.sp) },
                selected = false,
                onClick = {
                    scope.launch { drawerState.close() }
                    if (entry.route.isBlank()) openExternal(context, entry.url) else navigateRoot(nav, vm, entry.route)
                },
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
    }
}

/**
 * The title is chosen in this order: the caller's title, then the refRouteTitles entry for the
 * route, then the fixed name. For example, title "" with route "myOrders" shows "我的訂單", while
 * title "" with route "home" falls through to "青雲山廟". Root screens get the drawer button and all
 * others a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RefTopBar(
    route: String,
    title: String,
    resource: String,
    category: String,
    isRoot: Boolean,
    openDrawer: () -> Unit,
    goBack: () -> Unit,
    unreadCount: Int,
    openNotifications: () -> Unit,
) {
    // "home" is kept blank on purpose, so the home screen always shows the fixed name rather than
    // its table title "首頁".
    val text = title.ifBlank { if (route == "home") "" else refRouteTitles[route].orEmpty() }
    CenterAlignedTopAppBar(
        title = { Text(text.ifBlank { "青雲山廟" }, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        navigationIcon = {
            if (isRoot) IconButton(onClick = openDrawer) { RefTopBarIcon(R.drawable.ic_ref_menu, "選單") }
            else IconButton(onClick = goBack) { RefTopBarIcon(R.drawable.ic_ref_back, "返回") }
        },
        actions = {
            IconButton(onClick = openNotifications) {
                // The badge is drawn only for a count above zero; zero or a negative count shows
                // the bell alone.
                BadgedBox(badge = { if (unreadCount > 0) Badge { Text("$unreadCount") } }) { RefTopBarIcon(R.drawable.ic_ref_bell, "通知") }
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White, titleContentColor = RefText),
    )
}

/** A top bar button's placeholder art with its word under it. */
@Composable
private fun RefTopBarIcon(icon: Int, word: String) = Column(horizontalAlignment = Alignment.CenterHorizontally) {
    // Color.Unspecified leaves the drawable's own colours untinted.
    Icon(painterResource(icon), word, Modifier.size(18.dp), tint = Color.Unspecified)
    Text(word, color = RefText, fontSize = 10.sp, lineHeight = 11.sp)
}

/**
 * Draws one item per refBottomItems entry, in list order, and each tap hands that tab's route to
 * navigate.
 */
@Composable
internal fun RefBottomBar(route: String, resource: String, navigate: (String) -> Unit) {
    // The Activities tab is also lit when resource is "events", so an events screen under another
    // route still highlights it.
    NavigationBar(containerColor = Color.White) {
        refBottomItems.forEach { item ->
            NavigationBarItem(
                selected = route == item.route || (item.route == "activities" && resource == "events"),
                onClick = { navigate(item.route) },
                icon = { Icon(painterResource(item.iconRes), item.label, Modifier.size(24.dp), tint = Color.Unspecified) },
                label = { Text(item.label) },
            )
        }
    }
}

/**
 * The title's weight(1f) takes the spare width, which pushes the action button to the far end of
 * the row.
 */
@Composable
internal fun RefSectionHeader(title: String, action: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(start = 18.dp, end = 8.dp, top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = RefText, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = onClick) { Text(action, color = RefRed) }
    }
}

/**
 * A plain navigate with no options, so the palace screen is pushed on top of the current back
 * stack.
 */
internal class RefIntroClick(private val nav: NavController) : () -> Unit {
    override fun invoke() = nav.navigate("palace")
}

/**
 * Same behaviour as RefIntroClick: it pushes "palace" with no navigation options.
 */
internal class RefIntroCardClick(private val nav: NavController) : () -> Unit {
    override fun invoke() = nav.navigate("palace")
}

/**
 * Reads the palace state's current value, so the card recomposes when the state changes. The title
 * falls back to the name, the summary falls back to plain(intro_body), and the summary and address
 * lines are skipped when blank.
 */
@Composable
internal fun RefIntroCardContent(palace: State<Palace>) {
    val p = palace.value
    Column(Modifier.padding(14.dp)) {
        FittedRemoteImage(p.intro_image, p.name, Modifier.padding(bottom = 10.dp))
        Text(p.intro_title.ifBlank { p.name }, color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        val summary = p.intro_summary.ifBlank { plain(p.intro_body) }
        if (summary.isNotBlank()) Text(summary, Modifier.padding(top = 6.dp), color = RefMuted, fontSize = 14.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
        if (p.address.isNotBlank()) Text("📍 ${p.address}", Modifier.padding(top = 6.dp), color = RefMuted, fontSize = 13.sp)
    }
}

/** The icon and label of an event's category, with the default category when the event leaves them blank. */
fun eventCategoryFallback(e: EventMeta?): Pair<String, String> =
    (e?.category_icon.orEmpty().ifBlank { "🏯" }) to (e?.category_label.orEmpty().ifBlank { "宮務活動" })

/**
 * For example, icon "🎉", a blank label and lunar "正月十五" give "🎉 宮務活動・正月十五". With withLunar false,
 * or a blank lunar label, the text ends after the label.
 */
@Composable
internal fun RefEventMetaLine(row: ContentItem, withLunar: Boolean = true) {
    val (icon, label) = eventCategoryFallback(row.event)
    val lunar = row.event?.lunar_label.orEmpty()
    Text(
        "$icon $label" + if (withLunar && lunar.isNotBlank()) "・$lunar" else "",
        Modifier.padding(top = 4.dp), color = RefRed, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
    )
}

/**
 * "none" does nothing. "custom" prefers link_url and uses custom_url only when link_url is blank.
 * The known types build an in-app route from link_id, and any unknown type opens link_url outside
 * the app.
 */
internal fun refHomeTickerBarOpen(nav: NavController, context: Context, item: HomeTickerItem) {
    when (item.link_type) {
        "none" -> Unit
        "custom" -> openExternal(context, item.link_url.ifBlank { item.custom_url })
        "service" -> nav.navigate("detail/services/${item.link_id}")
        "service_registration" -> nav.navigate("serviceRegister/${item.link_id}")
        "news" -> nav.navigate("detail/news/${item.link_id}")
        "event" -> nav.navigate("detail/events/${item.link_id}")
        "annual" -> nav.navigate("detail/annual-notices/${item.link_id}")
        else -> openExternal(context, item.link_url)
    }
}

/**
 * Flows are collected as state, so each new emission recomposes the list. The ticker and quick
 * links are re-filtered on every recomposition.
 */
@Composable
fun HomeScreen(nav: NavHostController, vm: MainViewModel) {
    val context = LocalContext.current
    val palace = vm.palace.collectAsState()
    val slider by vm.slider.collectAsState()
    val ticker by vm.homeTicker.collectAsState()
    val config by vm.homeConfig.collectAsState()
    val recent by vm.recent.collectAsState()
    val error by vm.error.collectAsState()
    // Pinned items come first because !pinned sorts false before true; order breaks ties. For
    // example, A (unpinned, order 1) and B (pinned, order 5) come out as B, A.
    val tickerItems = ticker.filter { it.enabled && it.app }.sortedWith(compareBy({ !it.pinned }, { it.order }))
    val links = config.quickLinks.orEmpty().filter { it.enabled && it.appHome }.sortedBy { it.order }
    LazyColumn(Modifier.fillMaxWidth().background(XuanmuCream)) {
        // A non-null error becomes the first row, above everything else.
        error?.let { item { Text("⚠️ $it", Modifier.fillMaxWidth().padding(14.dp), color = RefRed) } }
        if (slider.isNotEmpty()) item {
            // The page count is read from the lambda, so the pager follows the slider's current
            // size.
            val pager = rememberPagerState { slider.size }
            // Keyed on pager and size, so a change in the slide count cancels the old loop and
            // starts a new one. Every 5000 ms it animates to the page nextCarouselPage gives for
            // the settled page, so a page mid-swipe is not used as the base.
            LaunchedEffect(pager, slider.size) {
                while (true) {
                    delay(5000)
                    pager.animateScrollToPage(nextCarouselPage(pager.settledPage, slider.size))
                }
            }
            HorizontalPager(pager, Modifier.fillMaxWidth().height(200.dp)) { i ->
                val s = slider[i]
                // The whole slide is one click target that opens its button_url.
                Box(Modifier.fillMaxWidth().height(200.dp).clickable { openExternal(context, s.button_url) }) {
                    // The mobile image is preferred; the general image is used only when the
                    // mobile one is blank.
                    AsyncImage(s.mobile_image.ifBlank { s.image }, s.title, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
                    Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color(0x88000000)).padding(12.dp)) {
                        Text(s.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        if (s.subtitle.isNotBlank()) Text(s.subtitle, color = Color.White, fontSize = 13.sp)
                    }
                }
            }
        }
        if (tickerItems.isNotEmpty()) item {
            // Remembered with tickerItems as key, so a list unequal to the previous one resets the
            // index to 0.
            var index by remember(tickerItems) { mutableIntStateOf(0) }
            LaunchedEffect(tickerItems) {
                // The loop condition is checked each pass, so a single item never rotates. With
                // three items the index goes 0→1→2→0, one step every 4000 ms.
                while (tickerItems.size > 1) {
                    delay(4000)
                    index = (index + 1) % tickerItems.size
                }
            }
            Card(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp), RoundedCornerShape(14.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine)) {
                Box(Modifier.padding(12.dp)) {
                    // AnimatedContent animates each index change, and every shown item is built by
                    // RefHomeTickerBarItemContent for that index.
                    AnimatedContent(index, transitionSpec = RefHomeTickerBarTransition, label = "ticker") { i ->
                        with(RefHomeTickerBarItemContent(tickerItems, nav, context)) { Content(i) }
                    }
                }
            }
        }
        // The intro row is always present, whatever the palace data holds.
        item { with(RefHomeScreenIntroItem(nav, palace)) { Content() } }
        if (links.isNotEmpty()) item {
            Column(Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
                // Lays the links out four per row; for example, six links make a row of four and a
                // row of two.
                links.chunked(4).forEach { rowLinks ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        rowLinks.forEach { link ->
                            Column(
                                Modifier.weight(1f).padding(vertical = 6.dp).clickable {
                                    // "custom" links open their url outside the app; every other
                                    // target goes through navigateRoot's key mapping.
                                    if (link.target == "custom") openExternal(context, link.url) else navigateRoot(nav, vm, link.target)
                                },
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(link.icon, fontSize = 28.sp)
                                Text(link.label, color = RefText, fontSize = 13.sp, maxLines = 1)
                            }
                        }
                        // Empty weighted boxes fill a short last row, so each link keeps a quarter
                        // of the width; a row of two gets two fillers.
                        repeat(4 - rowLinks.size) { Box(Modifier.weight(1f)) }
                    }
                }
            }
        }
        // "See all" sends homeFeed through navigateRoot, so a feed key like "news" is mapped to
        // its list route.
        item { RefSectionHeader(config.homeFeedLabel, "查看全部") { navigateRoot(nav, vm, config.homeFeed) } }
        // Keys are item ids, so ids must be unique within recent. Each card's detail route uses
        // the raw homeFeed key as its resource, not the navigateRoot mapping.
        items(recent, key = { it.id }) { row ->
            val res = config.homeFeed
            Card(
                Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp).clickable { nav.navigate("detail/$res/${row.id}") },
                RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
            ) {
                Box {
                    // The explicit image wins; otherwise the preview comes from firstImageUrl over
                    // the content.
                    val preview = row.image ?: firstImageUrl(row.content)
                    val e = row.event
                    // Rows carrying event data get the event layout; all others get the plain
                    // title, date and excerpt column.
                    if (e != null) RefUpcomingEventRow(preview, row, e)
                    else Column(Modifier.padding(13.dp)) {
                        FittedRemoteImage(preview, row.title)
                        Text(row.title, color = RefText, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        // Keeps the first ten characters of the date string; a shorter string is
                        // shown whole.
                        Text(row.date.take(10), Modifier.padding(top = 4.dp), color = RefMuted, fontSize = 12.sp)
                        // A blank excerpt falls back to plain(row.content), and the line is
                        // dropped if that is blank too.
                        val text = row.excerpt.ifBlank { plain(row.content) }
                        if (text.isNotBlank()) Text(text, Modifier.padding(top = 4.dp), color = RefMuted, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
                    }
                    // Placed last in the Box, so the heart is drawn over the card's top-end
                    // corner.
                    FavoriteHeartButton(vm, contentFavorite(res, row), Modifier.align(Alignment.TopEnd))
                }
            }
        }
    }
}
