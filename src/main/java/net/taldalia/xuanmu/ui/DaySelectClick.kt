package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/**
 * selected is fixed when the handler is built, so it reflects the selection at composition.
 */
internal class DaySelectClick(private val selected: Boolean, private val date: LocalDate, private val selectedDate: MutableState<LocalDate?>) : () -> Unit {
    // Tapping the already selected day clears the selection
    override fun invoke() {
        selectedDate.value = if (selected) null else date
    }
}
