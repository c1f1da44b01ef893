/*
 * Builds the body of a map dialog: a header row with a title and a close button, an embedded
 * osmdroid map, and an attribution line. MapViewFactory creates the MapView once.
 * MapOverlaysUpdater then fills that view with markers for the given places and user position each
 * time Compose runs the update step.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import net.taldalia.xuanmu.data.NearbyPlace
import org.osmdroid.util.GeoPoint

/**
 * The content never closes itself. Closing happens only through onDismiss, which is wired to the
 * close button.
 */
internal class NearbyMapDialogContent(
            private val onDismiss: () -> Unit,
            private val places: List<NearbyPlace>,
            private val user: GeoPoint?,
        ) : @Composable (ColumnScope) -> Unit {
            @Composable
            override fun invoke(scope: ColumnScope) {
                Column {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) makes the title take the leftover row width, which pushes the
                        // close button to the right edge.
                        Text(
                            "周邊地圖", fontSize = 18.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                        )
                        TextButton(onClick = onDismiss) { Text("關閉") }
                    }
                    // The factory runs once per view. Update runs after creation and again on
                    // recomposition, and it rebuilds the overlays from the places and user
                    // position this instance holds.
                    AndroidView(
                        factory = MapViewFactory,
                        modifier = Modifier.fillMaxWidth().height(420.dp),
                        update = MapOverlaysUpdater(places, user),
                    )
                    // Sits below the map and gives the OpenStreetMap attribution that the tiles
                    // require.
                    Text(
                        "© OpenStreetMap contributors｜點推薦卡可直接開 Google Maps 導航",
                        fontSize = 11.sp, color = Color.Gray,
                        modifier = Modifier.padding(12.dp),
                    )
                }
            }
        }
