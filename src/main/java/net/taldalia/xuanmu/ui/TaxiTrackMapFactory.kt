package net.taldalia.xuanmu.ui

import android.content.Context
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.views.MapView

object TaxiTrackMapFactory : (Context) -> MapView {
    /**
     * Uses multi-touch zoom and a starting zoom of 15. The center is left to the caller.
     */
    override fun invoke(ctx: Context): MapView = MapView(ctx).apply {
        // The tile host follows the xuanmu.baseUrl setting, so runs on the stand-in reach no real host.
        setTileSource(System.getProperty("xuanmu.baseUrl")?.let { XYTileSource("Mapnik", 0, 19, 256, ".png", arrayOf("${it}tiles/")) } ?: TileSourceFactory.MAPNIK)
        setMultiTouchControls(true)
        controller.setZoom(15.0)
    }
}
