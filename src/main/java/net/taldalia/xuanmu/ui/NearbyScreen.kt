/*
 * Shows the nearby places for one category: the temple's recommended list, then places found
 * around the device's current location. The category comes from the route argument and is held in
 * a state that CategorySectionItem can change. A change in category reloads the recommended list.
 * The location button asks for permission when no location is available, and otherwise calls
 * discover. Each card can open the place in a map app or set onMap, which opens a dialog with the
 * place and the user's position.
 */
package net.taldalia.xuanmu.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.NearbyPlace
import org.osmdroid.util.GeoPoint

/** The categories by the route's number, as navigateRoot sends the quick links (nearby-stay, nearby-food, nearby-attraction). */
private val NEARBY_CATEGORIES = listOf("stay", "food", "attraction")

/** The "nearby/{cat}" route: the temple's recommended places of one kind and, from the current location, the places around it. */
@Composable
fun NearbyScreen(vm: MainViewModel) {
    // If the owner is not a back-stack entry or has no arguments, cat is 0, which selects "stay".
    // For example, 1 gives "food", and any index outside 0 to 2, such as 5, gives "attraction".
    val cat = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments?.getInt("cat") ?: 0
    // remember has no key, so the route argument is read into the category only once; after that
    // only CategorySectionItem changes it.
    val category = remember { mutableStateOf(NEARBY_CATEGORIES.getOrElse(cat) { "attraction" }) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null means the first load has not finished and shows a loading box; a failed load sets an
    // empty list instead.
    var recommended by remember { mutableStateOf<List<NearbyPlace>?>(null) }
    var discovered by remember { mutableStateOf<List<NearbyPlace>>(emptyList()) }
    var user by remember { mutableStateOf<GeoPoint?>(null) }
    var onMap by remember { mutableStateOf<List<NearbyPlace>?>(null) }
    var message by remember { mutableStateOf("") }
    // The launcher used below to request the location permissions when no location was returned.
    val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionResultHandler)
    // Keyed on the category, so a new category reloads; the previous list stays on screen until
    // the new result replaces it.
    LaunchedEffect(category.value) {
        runCatching { vm.repo.api.nearby(category.value).items }
            .onSuccess { recommended = it }
            .onFailure { recommended = emptyList(); message = "讀取失敗：${it.message}" }
    }
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        item { CategorySectionItem(category)(this) }
        item {
            TextButton(onClick = {
                requestCurrentLocation(context) { loc ->
                    // Without a granted location permission the result is null: ask for it, then the user taps again.
                    if (loc == null) {
                        message = "請允許定位權限後再試一次"
                        permissions.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    } else scope.launch {
                        // The user's position is stored before discovery, so the map dialog can
                        // show it even if discover fails.
                        user = GeoPoint(loc.latitude, loc.longitude)
                        // Uses the category current at the moment of the tap.
                        runCatching { vm.repo.api.discover(loc.latitude, loc.longitude, category.value).items }
                            .onSuccess { discovered = it; message = if (it.isEmpty()) "附近沒有找到地點" else "" }
                            .onFailure { message = "探索失敗：${it.message}" }
                    }
                }
            }, Modifier.padding(horizontal = 8.dp)) { Text("📍 探索目前位置附近") }
        }
        if (message.isNotBlank()) item { Text(message, Modifier.padding(horizontal = 18.dp), color = RefRed) }
        val rows = recommended
        // Together with orEmpty below, a null list shows the loading box and no cards.
        if (rows == null) item { LoadingBox() }
        items(rows.orEmpty()) { place -> NearbyPlaceCard(vm, place) { onMap = listOf(place) } }
        if (discovered.isNotEmpty()) item { SectionTitle("目前位置附近") }
        // Places near the location come after the recommended ones; their heading appears only
        // when there are some.
        items(discovered) { place -> NearbyPlaceCard(vm, place) { onMap = listOf(place) } }
    }
    // Each card sets a one-place list; dismissing sets null, which removes the dialog.
    onMap?.let { places ->
        Dialog(onDismissRequest = { onMap = null }) {
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(Color.White)) {
                NearbyMapDialogContent({ onMap = null }, places, user)(this)
            }
        }
    }
}

/** A place: a tap opens it in a map app; 地圖 shows it on the map. */
@Composable
private fun NearbyPlaceCard(vm: MainViewModel, place: NearbyPlace, onMap: () -> Unit) {
    val context = LocalContext.current
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp).clickable { openExternal(context, place.googleMaps) },
        RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
    ) {
        Row(Modifier.padding(13.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(place.title, color = RefText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // Blank parts are dropped before joining, so a label with a blank address shows
                // the label alone, with no trailing "・".
                Text(listOf(place.categoryLabel, place.address).filter { it.isNotBlank() }.joinToString("・"), color = RefMuted, fontSize = 12.sp)
                if (place.intro.isNotBlank()) Text(place.intro, Modifier.padding(top = 4.dp), color = RefText, fontSize = 14.sp)
            }
            TextButton(onClick = onMap) { Text("地圖") }
            // The favourite state for this place comes from nearbyFavorite(place).
            FavoriteHeartButton(vm, nearbyFavorite(place))
        }
    }
}
