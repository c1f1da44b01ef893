/*
 * Rebuilds a map's markers from a list of places and an optional user position, then recenters the
 * map. Places missing latitude or longitude are skipped.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.NearbyPlace
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

internal class MapOverlaysUpdater(
            private val places: List<NearbyPlace>,
            private val user: GeoPoint?,
        ) : (MapView) -> Unit {
            override fun invoke(map: MapView) {
                // Clearing first keeps repeated updates from stacking duplicate markers.
                map.overlays.clear()
                var center: GeoPoint? = null
                places.forEach { p ->
                    val lat = p.lat ?: return@forEach
                    val lng = p.lng ?: return@forEach
                    val pt = GeoPoint(lat, lng)
                    // Only the first place with coordinates sets the center. For places A (no
                    // lat), B and C, the center is B.
                    if (center == null) center = pt
                    map.overlays.add(Marker(map).apply {
                        position = pt
                        title = if (p.featured) "⭐ ${p.title}" else p.title
                        // The bottom anchor puts the pin's tip on the coordinate.
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                    })
                }
                user?.let {
                    // A user position overrides any place as the center.
                    center = it
                    map.overlays.add(Marker(map).apply {
                        position = it; title = "我的位置"
                    })
                }
                // With no plotted place and no user position, the map keeps its current center.
                center?.let { map.controller.setCenter(it) }
                map.invalidate()
            }
        }
