package net.taldalia.xuanmu.ui

import android.content.Context
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.views.MapView

/** 建立地圖（OpenStreetMap 免費圖資，免 API key） */
internal object MapViewFactory : (Context) -> MapView {
        override fun invoke(ctx: Context) =
            MapView(ctx).apply {
                // The tile host follows the xuanmu.baseUrl setting, so runs on the stand-in reach no real host.
                setTileSource(System.getProperty("xuanmu.baseUrl")?.let { XYTileSource("Mapnik", 0, 19, 256, ".png", arrayOf("${it}tiles/")) } ?: TileSourceFactory.MAPNIK)
                setMultiTouchControls(true)
                // Zoom is set only at creation; the updater just recenters, so the user's zoom
                // survives updates.
                controller.setZoom(14.0)
                onResume()
            }
        }
