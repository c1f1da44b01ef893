package net.taldalia.xuanmu.ui

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity

/** Plays the YouTube video named by the "video_id" extra in YouTube's embedded web player. */
class YouTubePlayerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty id instead of null, so the URL is always built.
        val videoId = intent.getStringExtra("video_id").orEmpty()
        setContentView(WebView(this).apply {
            // JavaScript is on because the embed page runs a scripted player.
            settings.javaScriptEnabled = true
            webChromeClient = WebChromeClient()
            // The player's host follows the xuanmu.baseUrl setting, so runs on the stand-in reach no real host.
            loadUrl("${System.getProperty("xuanmu.baseUrl", "https://www.youtube.com/")}embed/$videoId?autoplay=1&playsinline=1")
        })
    }
}
