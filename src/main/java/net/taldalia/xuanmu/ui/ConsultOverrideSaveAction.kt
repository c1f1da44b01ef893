/*
 * Sends a consult override body through the repository API on a coroutine and writes the outcome
 * into shared Compose state: the returned items on success, a status message in either case.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.data.ConsultOverride
import net.taldalia.xuanmu.data.ConsultOverrideBody

internal class ConsultOverrideSaveAction(
    private val scope: CoroutineScope,
    private val vm: MainViewModel,
    private val overrides: MutableState<List<ConsultOverride>>,
    private val message: MutableState<String>
) : (ConsultOverrideBody) -> Unit {
    override fun invoke(body: ConsultOverrideBody) {
        scope.launch {
            runCatching {
                vm.repo.api.consultOverrideSave(body)
            }.onSuccess {
                overrides.value = it.items
                message.value = "例外設定已更新"
            }.onFailure {
                // If the exception has no message, a fixed fallback text is shown, and the
                // overrides list keeps its previous value.
                message.value = it.message ?: "例外設定失敗"
            }
        }
    }
}
