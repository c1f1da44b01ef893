/*
 * Sends an album update and writes the outcome to the shared message state. A successful update
 * also signals a content change and bumps reloadKey. Callers must run it from a coroutine because
 * it suspends.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import net.taldalia.xuanmu.data.AlbumUpdateBody
import net.taldalia.xuanmu.ui.MainViewModel

import retrofit2.HttpException

internal suspend fun updateAlbumFromScreen(
  model: MainViewModel,
  id: Long,
  body: AlbumUpdateBody,
  uploadMessage: MutableState<String>,
  reloadKey: MutableIntState
) {
    // Thrown errors, Retrofit HTTP errors included, go to onFailure instead of escaping to the
    // caller.
    runCatching { model.repo.api.updateAlbum(id, body) }
      .onSuccess { result ->
          uploadMessage.value = if (result.success) "相簿已更新" else result.message
          if (result.success) {
            model.notifyContentChanged()
            // Going from 3 to 4, for example, gives anything keyed on this state a new value to
            // react to.
            reloadKey.intValue = reloadKey.intValue + 1
          }
      }
      .onFailure { error ->
          // A 404 means the server does not offer the update endpoint yet
          uploadMessage.value =
            if ((error as? HttpException)?.code() == 404) {
                "相簿更新介面尚未啟用，請更新示範堂 Native API Bridge。"
            } else {
                "相簿更新失敗，請稍後再試。"
            }
      }
}
