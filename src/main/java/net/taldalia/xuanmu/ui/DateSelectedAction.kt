/*
 * Wraps the date-selection state and view model in an object of type (String) -> Unit, so it can
 * be handed around as a date callback. Each call forwards everything to selectDate.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

import net.taldalia.xuanmu.data.ConsultAvailabilityResponse

// Forwards the picked date to the shared date-selection handler.
internal class DateSelectedAction(
    private val selectedProviders: SnapshotStateList<String>,
    private val scope: CoroutineScope,
    private val selectedDate: MutableState<String>,
    private val selectedTime: MutableState<String>,
    private val availability: MutableState<ConsultAvailabilityResponse?>,
    private val loading: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val message: MutableState<String?>
) : (String) -> Unit {
    /**
     * The picked date is passed last, after all the stored state. The function returns whatever
     * selectDate returns.
     */
    override fun invoke(d: String) =
        selectDate(
            selectedProviders, scope, selectedDate, selectedTime, availability,
            loading, vm, message, d
        )
}
