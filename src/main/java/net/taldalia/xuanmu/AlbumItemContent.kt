/*
 * Draws one album entry in a lazy list. A photo shows as a fitted remote image with its capture
 * time, and any other type shows as an embedded YouTube player. A right-aligned delete button
 * appears only when the permission flag for that kind of media is set. Clicking it runs an
 * AlbumItemDeleteAction built from the media and the shared deleteItem state.
 */
package net.taldalia.xuanmu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import net.taldalia.xuanmu.data.AlbumMedia
import net.taldalia.xuanmu.ui.FittedRemoteImage
import net.taldalia.xuanmu.ui.YouTubeEmbedPlayer
import net.taldalia.xuanmu.ui.resolveYouTubeVideoId

internal class AlbumItemContent(
  private val media: AlbumMedia,
  private val canPhotoDelete: Boolean,
  private val canYoutubeDelete: Boolean,
  private val deleteItem: MutableState<AlbumMedia?>
) : @Composable (LazyItemScope) -> Unit {

  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      // Only the exact string "photo" takes the image path; every other type value, unknown ones
      // included, falls through to the video player.
      if (media.type == "photo") {
        FittedRemoteImage(media.url, media.captured_at, modifier = Modifier.fillMaxWidth())
      } else {
        // The id can come from any of three fields, and resolveYouTubeVideoId decides which one is
        // used.
        val videoId = resolveYouTubeVideoId(media.video_id, media.youtube, media.url)
        YouTubeEmbedPlayer(videoId, modifier = Modifier.fillMaxWidth())
      }
      // Photos and videos have separate delete permissions
      if ((media.type == "photo" && canPhotoDelete) || (media.type != "photo" && canYoutubeDelete)) {
        // Keyed on media, so the handler object is rebuilt only when this item's media changes,
        // not on every recomposition.
        val onClick =
          remember(media) { AlbumItemDeleteAction(media, deleteItem) }
        TextButton(
            onClick = onClick,
            modifier = Modifier.align(Alignment.End)
        ) {
          AlbumItemDeleteLabel(media)
        }
      }
    }
  }
}
