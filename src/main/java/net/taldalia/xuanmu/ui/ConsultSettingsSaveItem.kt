/*
 * Draws the save button for the consult settings form. A click collects the weekdays, start, end,
 * slot length and providers into one body and sends it through the repository API on a coroutine.
 * On success it sets a status message and calls refreshConsultSettings with the same states. On
 * failure it only sets the message. The settings and overrides states are used only by that
 * refresh call.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.data.ConsultAdminSettings
import net.taldalia.xuanmu.data.ConsultAdminSettingsBody
import net.taldalia.xuanmu.data.ConsultOverride
import net.taldalia.xuanmu.data.ConsultProviderSave

/**
 * The form states are held by reference, so a click sends the values current when it fires, not
 * those present when the item was built.
 */
internal class ConsultSettingsSaveItem(
    private val scope: CoroutineScope,
    private val vm: MainViewModel,
    private val weekdays: MutableState<Set<Int>>,
    private val start: MutableState<String>,
    private val end: MutableState<String>,
    private val slotMinutes: MutableIntState,
    private val providers: MutableState<List<ConsultProviderSave>>,
    private val message: MutableState<String>,
    private val settings: MutableState<ConsultAdminSettings?>,
    private val overrides: MutableState<List<ConsultOverride>>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Button(
            onClick = {
                scope.launch {
                    // runCatching catches exceptions thrown by the API call and sends them to the
                    // failure branch, which reports them in message.
                    runCatching {
                        vm.repo.api.consultAdminSettingsSave(
                            ConsultAdminSettingsBody(
                                weekdays = weekdays.value.sorted(),
                                start = start.value,
                                end = end.value,
                                slotMinutes = slotMinutes.intValue,
                                providers = providers.value
                            )
                        )
                    }.onSuccess { response ->
                        message.value = response.message.ifBlank { "固定規則已儲存" }
                        // Reload the saved rules so the form reflects the server state
                        refreshConsultSettings(
                            scope,
                            vm,
                            settings,
                            weekdays,
                            start,
                            end,
                            slotMinutes,
                            providers,
                            message,
                            overrides
                        )
                    }.onFailure {
                        message.value = it.message ?: "儲存失敗"
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = RefRed),
            content = ConsultButtonLabel()
        )
    }
}

/**
 * Supplies the button's label as a RowScope content lambda, the type that Button expects for its
 * content.
 */
internal fun ConsultButtonLabel(): @Composable RowScope.() -> Unit = { Text("儲存固定規則") }
