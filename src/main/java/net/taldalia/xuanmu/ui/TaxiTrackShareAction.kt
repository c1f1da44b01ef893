/*
 * Callback that calls shareTrip in a coroutine. When the call succeeds with a non-null shareUrl,
 * it hands shareText a fixed prefix plus that link; otherwise nothing happens.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaxiTrackShareAction(
    private val scope: CoroutineScope,
    private val vm: MainViewModel,
    private val token: String,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            runCatching { vm.repo.api.shareTrip(token) }
                .onSuccess { it.shareUrl?.let { url -> shareText(context, "範例廟行程安全分享：\n$url") } }
        }
    }
}
