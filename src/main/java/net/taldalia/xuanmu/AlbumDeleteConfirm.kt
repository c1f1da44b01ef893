/*
 * Handles a confirmed album delete. It closes the confirmation flag, calls the delete API in a
 * coroutine, and on success signals a content change and returns to the albums route; a server
 * rejection or a thrown error is shown through the shared message state.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.ui.MainViewModel

internal class AlbumDeleteConfirm(
  private val scope: CoroutineScope,
  private val confirmAlbumDelete: MutableState<Boolean>,
  private val viewModel: MainViewModel,
  private val albumId: Long,
  private val navController: NavController,
  private val uploadMessage: MutableState<String>
) : () -> Unit {

  override fun invoke() {
    // Cleared before the request starts, so the dialog closes while the call is pending.
    confirmAlbumDelete.value = false
    scope.launch {
      runCatching { viewModel.repo.api.deleteAlbum(albumId) }
        .onSuccess { result ->
          if (result.success) {
            viewModel.notifyContentChanged()
            // Popping up to and including the existing albums entry leaves a single albums screen
            // on the back stack.
            navController.navigate("albums") { popUpTo("albums") { inclusive = true } }
          } else {
            uploadMessage.value = result.message
          }
        }
        .onFailure { error ->
          uploadMessage.value = "刪除失敗：${error.message}"
        }
    }
  }
}
