/*
 * Renders the member's favorites list and the heart toggle shown on content, album and nearby
 * rows, and builds the toggle bodies those rows send. The heart looks up its body's key in
 * vm.favorites to decide whether it is filled, then sends the opposite state to vm.setFavorite and
 * shows the returned message as a toast. FavoritesScreen reloads favorites whenever the signed-in
 * member's id changes, filters them with type chips, and lists rows that navigate in the app or
 * open their link outside it. The keys built by contentFavorite, albumFavorite and nearbyFavorite
 * are what match a row's heart to a stored favorite.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.FavoriteItem
import net.taldalia.xuanmu.data.FavoriteToggleBody
import net.taldalia.xuanmu.data.NearbyPlace

private val FavoriteRed = Color(0xFFA71317)
private val FavoriteCream = Color(0xFFFFFBF5)
private val FavoriteLine = Color(0xFFE8DDCE)

/**
 * Only the key decides whether the heart is filled, so two bodies with the same key share one
 * state. A click always sends the opposite of the current state. The callback's first argument is
 * ignored, and its message is toasted whatever the outcome.
 */
@Composable
fun FavoriteHeartButton(vm: MainViewModel, body: FavoriteToggleBody, modifier: Modifier = Modifier) {
    val favorites by vm.favorites.collectAsState()
    val context = LocalContext.current
    val active = favorites.any { it.key == body.key }
    IconButton(
        onClick = {
            vm.setFavorite(body.copy(favorite = !active)) { _, message ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        },
        modifier = modifier,
    ) { Text(if (active) "♥" else "♡", color = if (active) FavoriteRed else Color.Gray) }
}

/** The heart of a content row (news, events, advice...). */
@Composable
fun RefFavoriteButton(vm: MainViewModel, resource: String, row: ContentItem) = FavoriteHeartButton(vm, contentFavorite(resource, row))

/**
 * Pairs of item type and chip label. "all" matches no item type, and FavoriteItemRow reuses this
 * list to label each row, so a type missing here shows an empty label.
 */
private val favoriteFilters = listOf("all" to "全部", "activity" to "活動", "article" to "文章", "album" to "相簿", "nearby" to "周邊")

/**
 * Writing filter.value recomposes FavoritesScreen, which then recomputes its visible list from the
 * new value.
 */
@Composable
private fun favoriteFilterChips(filter: MutableState<String>) {
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        favoriteFilters.forEach { (type, label) ->
            FilterChip(selected = filter.value == type, onClick = { filter.value = type }, label = { Text(label) })
        }
    }
}

/**
 * Shows a general hint under "all" and a per-category message under any other chip.
 */
@Composable
private fun emptyFavoritesMessage(filter: MutableState<String>) {
    Text(
        if (filter.value == "all") "尚無收藏，點內容上的 ♡ 即可加入。" else "這個分類尚無收藏。",
        Modifier.fillMaxWidth().padding(24.dp), color = Color.Gray, textAlign = TextAlign.Center,
    )
}

/** Opens the favorite's route in the app, or its link (a nearby place's map) outside. */
@Composable
private fun FavoriteItemRow(item: FavoriteItem, nav: NavController, context: Context, vm: MainViewModel) {
    // A non-blank route wins. Nearby favorites carry no route, only a map url, so tapping one
    // opens the link outside the app.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 5.dp).clip(RoundedCornerShape(12.dp))
            .background(Color.White).border(1.dp, FavoriteLine, RoundedCornerShape(12.dp))
            .clickable { if (item.route.isNotBlank()) nav.navigate(item.route) else openExternal(context, item.url) }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (item.image.isNotBlank()) AsyncImage(item.image, item.title, Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
        Column(Modifier.weight(1f).padding(start = 10.dp)) {
            Text(item.title, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (item.subtitle.isNotBlank()) Text(item.subtitle, color = Color.Gray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(favoriteFilters.firstOrNull { it.first == item.type }?.second.orEmpty(), color = FavoriteRed, fontSize = 12.sp)
        }
        // The favorite = false here is replaced inside the heart by the flipped active state. A
        // listed item's key is in favorites, so the heart shows filled and a tap sends favorite =
        // true → false, which removes it.
        FavoriteHeartButton(vm, FavoriteToggleBody(item.key, item.type, item.title, item.subtitle, item.image, item.route, item.url, item.category, item.source, item.lat, item.lng, favorite = false))
    }
}

@Composable
private fun favoritesFooter() = Spacer(Modifier.height(24.dp))

@Composable
fun FavoritesScreen(vm: MainViewModel, nav: NavController) {
    val me by vm.me.collectAsState()
    val favorites by vm.favorites.collectAsState()
    val context = LocalContext.current
    // The chosen filter survives recomposition and starts again at "all" when the screen leaves
    // composition.
    val filter = remember { mutableStateOf("all") }
    // "all", or any value not listed here, keeps every favorite.
    val visible = when (filter.value) {
        "activity" -> favorites.filter { it.type == "activity" }
        "article" -> favorites.filter { it.type == "article" }
        "album" -> favorites.filter { it.type == "album" }
        "nearby" -> favorites.filter { it.type == "nearby" }
        else -> favorites
    }
    // Keyed on the member id, so a login or account switch triggers a reload and logout skips it.
    // The effect comes before the early return, so it stays in composition while signed out and
    // runs again at login.
    LaunchedEffect(me?.id) { if (me != null) vm.refreshFavorites() }
    if (me == null) {
        Box(Modifier.fillMaxSize().background(FavoriteCream), contentAlignment = Alignment.Center) {
            Text("請先登入會員，才能使用我的收藏。", color = Color.Gray)
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize().background(FavoriteCream)) {
        item { favoriteFilterChips(filter) }
        // The empty message sits between the chips and the footer. Row keys come from the favorite
        // key, and Compose rejects duplicate keys in one list.
        if (visible.isEmpty()) item { emptyFavoritesMessage(filter) }
        items(visible, key = { it.key }) { item ->
            FavoriteItemRow(item, nav, context, vm)
        }
        item { favoritesFooter() }
    }
}

/**
 * Events become "activity" favorites keyed by id alone; every other resource becomes an "article"
 * keyed by resource and id. Example: resource "news", id 42 gives key "article:news:42" and route
 * "detail/news/42". For events the subtitle joins start_date and location with " · " and skips
 * blank parts; other resources use a fixed label or the date's first 10 characters. The image
 * falls back from row.image to the first image in the content, then to "".
 */
fun contentFavorite(resource: String, row: ContentItem): FavoriteToggleBody {
    val type = if (resource == "events") "activity" else "article"
    val key = if (resource == "events") "activity:${row.id}" else "article:$resource:${row.id}"
    val meta = when (resource) {
        "events" -> listOf(row.event?.start_date, row.event?.location).filter { !it.isNullOrBlank() }.joinToString(" · ")
        "advice" -> "勸世文"
        "news" -> "最新消息"
        else -> row.date.take(10)
    }
    val image = row.image?.takeIf { it.isNotBlank() } ?: firstImageUrl(row.content) ?: ""
    return FavoriteToggleBody(key, type, row.title, meta, image, "detail/$resource/${row.id}", category = resource, source = "wordpress", favorite = true)
}

/**
 * Key "album:<id>". The subtitle joins the album date and category name, skipping blanks. The
 * image falls back to the first album item's thumbnail, then to "".
 */
fun albumFavorite(row: ContentItem): FavoriteToggleBody = FavoriteToggleBody(
    key = "album:${row.id}", type = "album", title = row.title,
    subtitle = listOf(row.album_date, row.category?.name).filter { !it.isNullOrBlank() }.joinToString(" · "),
    image = row.image?.takeIf { it.isNotBlank() } ?: row.items.firstOrNull()?.thumb ?: "", route = "album/${row.id}",
    category = "albums", source = "wordpress", favorite = true,
)

/**
 * Example: id 0 with lat 25.0 and lng 121.5 gives "nearby:<category>:<source>:25.0,121.5". There
 * is no route, so the list row opens googleMaps.
 */
fun nearbyFavorite(place: NearbyPlace): FavoriteToggleBody {
    // Prefer the place id, then its coordinates, then its title as the stable part of the key
    val stable = if (place.id > 0) place.id.toString()
    else if (place.lat != null && place.lng != null) "${place.lat},${place.lng}" else place.title
    return FavoriteToggleBody(
        key = "nearby:${place.category}:${place.source}:$stable", type = "nearby", title = place.title,
        subtitle = place.address, image = place.image, url = place.googleMaps,
        category = place.category, source = place.source, lat = place.lat, lng = place.lng, favorite = true,
    )
}
