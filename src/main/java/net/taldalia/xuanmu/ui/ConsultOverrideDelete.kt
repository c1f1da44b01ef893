/*
 * Deletes one consult override through the repository API, then writes either the server's
 * returned list and a confirmation, or the error text, into the caller's states.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.ConsultOverride
import net.taldalia.xuanmu.data.ConsultOverrideBody

internal suspend fun deleteConsultOverride(vm: MainViewModel,
    ov: ConsultOverride, overrides: MutableState<List<ConsultOverride>>,
    message: MutableState<String>) {
    val result = runCatching {
        vm.repo.api.consultOverrideDelete(ConsultOverrideBody(ov.date, ov.scope))
    }
    result.onSuccess {
        // The shown list is replaced with the response's items rather than by removing ov locally.
        overrides.value = it.items
        message.value = "例外設定已刪除"
    }
    // On failure the overrides state is left unchanged, and a throwable without a message falls
    // back to the fixed failure text.
    result.exceptionOrNull()?.let { error ->
        message.value = error.message ?: "刪除失敗"
    }
}
