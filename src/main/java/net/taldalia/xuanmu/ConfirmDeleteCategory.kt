/*
 * Handles a confirmed category delete: it clears the pending delete, calls deleteAlbumCategory in
 * a coroutine on scope, and reports the outcome through message.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AlbumCategory
import net.taldalia.xuanmu.ui.MainViewModel

internal class ConfirmDeleteCategory(
    private val scope: CoroutineScope,
    private val deleting: MutableState<AlbumCategory?>,
    private val vm: MainViewModel,
    private val category: AlbumCategory,
    private val onChanged: () -> Unit,
    private val message: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Cleared at once, before the request starts, not when it completes.
        setDeleting(deleting, null)
        scope.launch {
            runCatching {
                // Exceptions from the call go to onFailure instead of escaping the coroutine.
                vm.repo.api.deleteAlbumCategory(category.id)
            }
                .onSuccess { r ->
                    setMessage(
                        message,
                        if (r.success) {
                            "分類已刪除"
                        } else {
                            // onChanged runs after any response, even when r.success is false; a
                            // thrown error only sets message.
                            r.message
                        },
                    )
                    onChanged()
                }
                .onFailure { setMessage(message, "分類刪除失敗：${it.message}") }
        }
    }
}
