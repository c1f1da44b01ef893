/*
 * Wraps one override's deletion as a no-argument function so a UI callback can trigger it without
 * building a coroutine itself.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ConsultOverride

internal class ConsultOverrideDeleteAction(
    private val scope: CoroutineScope,
    private val vm: MainViewModel,
    private val ov: ConsultOverride,
    private val overrides: MutableState<List<ConsultOverride>>,
    private val message: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Each call launches its own coroutine, so repeated calls run separate deletes for the
        // same date and scope.
        scope.launch { deleteConsultOverride(vm, ov, overrides, message) }
    }
}
