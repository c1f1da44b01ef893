/*
 * Renders one lazy-list item holding the consultation month picker and ties its callbacks to
 * shared Compose state passed in by the caller. The arrows move the month state back or forward by
 * one month. Picking a day stores the date, clears the chosen time and the previous slots, and
 * then, only when at least one provider is selected, launches a request for those providers'
 * availability on that day. The loading flag is raised before the launch and lowered when that
 * request finishes, and failures go to the message state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ConsultAvailabilityResponse
import net.taldalia.xuanmu.data.ConsultMonthDay
import java.time.YearMonth

class ConsultMonthPickerItem(
    private val monthState: MutableState<YearMonth>,
    private val monthDataState: MutableState<List<ConsultMonthDay>>,
    private val selectedProviders: SnapshotStateList<String>,
    private val scope: CoroutineScope,
    private val selectedDateState: MutableState<String>,
    private val selectedTimeState: MutableState<String>,
    private val availabilityState: MutableState<ConsultAvailabilityResponse?>,
    private val loadingState: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val messageState: MutableState<String?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val month by monthState
        val monthData by monthDataState
        ConsultMonthPicker(
            month,
            monthData,
            // Month navigation callbacks are remembered so they stay stable across recompositions
            remember { { monthState.value = month.minusMonths(1) } },
            remember { { monthState.value = month.plusMonths(1) } },
            {
                // The date is written before the request starts so the coroutine can later compare
                // it against the day it was launched for.
                selectedDateState.value = it.date
                // Clearing the time and the old slots stops a slot from the previous day from
                // staying selected while the new day loads.
                selectedTimeState.value = ""
                availabilityState.value = null
                // With no providers selected no request is made, so the slots stay null and
                // loading stays off.
                if (selectedProviders.isNotEmpty()) {
                    loadingState.value = true
                    scope.launch {
                        // toList takes a copy of the selection at launch, so providers toggled
                        // during the request do not change what is asked for; runCatching turns
                        // any thrown exception into a failure result.
                        runCatching { vm.loadProviderAvailability(selectedProviders.toList(), it.date) }
                            // A reply for a day the user has since left is dropped; the new day's
                            // own request sets the slots and the loading flag.
                            .also { _ -> if (selectedDateState.value != it.date) return@launch }
                            .onSuccess { availabilityState.value = it }
                            .onFailure { messageState.value = it.message ?: "時段查詢失敗。" }
                        // This line runs after both success and failure for the day that is still
                        // selected.
                        loadingState.value = false
                    }
                }
            },
            selectedDateState.value
        )
    }
}
