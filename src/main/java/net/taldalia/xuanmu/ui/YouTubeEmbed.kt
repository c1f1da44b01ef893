/*
 * Turns candidate strings into an eleven-character video id and shows a tappable thumbnail card
 * for it. resolveYouTubeVideoId tries the candidates in order, taking a bare id or pulling one out
 * of a known URL shape, and returns an empty string when none qualifies. YouTubeEmbedPlayer checks
 * the id against the same pattern and draws a grey placeholder for anything invalid, including
 * that empty result. For a valid id it shows the thumbnail under a play badge and, on tap, opens
 * YouTubePlayerActivity with the id.
 */
package net.taldalia.xuanmu.ui

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * The pattern is anchored, so the whole string must be eleven allowed characters: "abc" fails on
 * length and "ab cdefghijk" fails on the space.
 */
private val YOUTUBE_ID_RE = Regex("^[A-Za-z0-9_-]{11}$")

/**
 * The order matters: watch, embed, shorts and youtu.be paths are tried first, and any v= query
 * parameter is the fallback, so "example.com/page?v=ABCDEFGHIJK" still yields ABCDEFGHIJK.
 */
private val YOUTUBE_URL_PATTERNS = listOf(
    Regex("""(?:youtube\.com/watch\?.*?[?&]v=|youtube\.com/embed/|youtube\.com/shorts/|youtu\.be/)([A-Za-z0-9_-]{11})""", RegexOption.IGNORE_CASE),
    Regex("""[?&]v=([A-Za-z0-9_-]{11})""", RegexOption.IGNORE_CASE),
)

fun resolveYouTubeVideoId(vararg candidates: String?): String {
    for (candidate in candidates) {
        val raw = candidate?.trim().orEmpty()
        if (raw.isBlank()) continue
        // A trimmed candidate that is already a bare id is returned before any URL pattern runs.
        if (YOUTUBE_ID_RE.matches(raw)) return raw
        for (pattern in YOUTUBE_URL_PATTERNS) {
            val id = pattern.find(raw)?.groupValues?.getOrNull(1)
            if (id != null && YOUTUBE_ID_RE.matches(id)) return id
        }
    }
    // An empty string means no candidate gave an id, and YouTubeEmbedPlayer renders it as the
    // placeholder.
    return ""
}

@Composable
fun YouTubeEmbedPlayer(videoId: String, modifier: Modifier = Modifier) {
    // The placeholder keeps the same 16:9 frame, so swapping it for the player does not shift the
    // layout.
    if (!YOUTUBE_ID_RE.matches(videoId)) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color(0x11000000)),
            contentAlignment = Alignment.Center,
        ) {
            Text("YouTube 影片無法載入", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        return
    }

    val context = LocalContext.current
    // The thumbnail host follows the xuanmu.baseUrl setting, so runs on the stand-in reach no real host.
    val thumbnail = "${System.getProperty("xuanmu.baseUrl", "https://i.ytimg.com/")}vi/$videoId/hqdefault.jpg"
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .background(Color.Black)
            .clickable { context.startActivity(Intent(context, YouTubePlayerActivity::class.java).putExtra("video_id", videoId)) },
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = thumbnail,
            contentDescription = "YouTube 影片縮圖",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The badge is declared after the image, so it is drawn on top of it, centred.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.62f))
                .padding(horizontal = 22.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text("▶", color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Bold)
        }
    }
}
