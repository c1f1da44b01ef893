/*
 * Supplies a composable lazy-list item that shows ConsultOverrideEditor with the current providers
 * and a save action bound to the same scope, view model, overrides and message states.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import net.taldalia.xuanmu.data.ConsultOverride
import net.taldalia.xuanmu.data.ConsultProviderSave

internal class ConsultOverrideEditorItem(
    private val providers: MutableState<List<ConsultProviderSave>>,
    private val scope: CoroutineScope,
    private val vm: MainViewModel,
    private val overrides: MutableState<List<ConsultOverride>>,
    private val message: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) =
        ConsultOverrideEditor(providers.value, ConsultOverrideSaveAction(scope, vm, overrides, message))
}
