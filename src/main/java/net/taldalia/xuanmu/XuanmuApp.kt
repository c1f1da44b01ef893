/*
 * Runs once per process before any activity. It creates the notification channels up front, then
 * sets osmdroid's stored preferences, user agent and cache directories.
 */
package net.taldalia.xuanmu

import android.app.Application
import java.io.File
import net.taldalia.xuanmu.service.XuanmuPushChannels
import org.osmdroid.config.Configuration

class XuanmuApp : Application() {
    override fun onCreate() {
        super.onCreate()

        // 启动时预建通知渠道。
        XuanmuPushChannels.ensure(this)

        // osmdroid 配置。
        val cfg = Configuration.getInstance()
        cfg.load(this, getSharedPreferences("osmdroid", MODE_PRIVATE))
        cfg.userAgentValue = "${packageName}/${BuildConfig.VERSION_NAME}"
        // 把瓦片缓存放在 cache 下的专门目录。
        val osmCache = File(cacheDir, "osmdroid").apply { mkdirs() }
        val osmCacheTiles = File(osmCache, "tiles").apply { mkdirs() }
        cfg.osmdroidBasePath = osmCache
        cfg.osmdroidTileCache = osmCacheTiles
    }
}
