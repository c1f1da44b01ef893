/*
 * Moves the shared month state one month back when invoked; a January value becomes December of
 * the previous year.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

import java.time.YearMonth

internal class PreviousMonthAction(
    private val month: MutableState<YearMonth>
) : () -> Unit {
    override fun invoke() {
        month.value = month.value.minusMonths(1)
    }
}
