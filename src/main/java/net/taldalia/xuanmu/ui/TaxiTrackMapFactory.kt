package net.taldalia.xuanmu.ui

import android.content.Context
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.MapView

object TaxiTrackMapFactory : (Context) -> MapView {
    /**
     * Uses multi-touch zoom and a starting zoom of 15. The center is left to the caller.
     */
    override fun invoke(ctx: Context): MapView = MapView(ctx).apply {
        setTileSource(TileSourceFactory.MAPNIK)
        setMultiTouchControls(true)
        controller.setZoom(15.0)
    }
}
