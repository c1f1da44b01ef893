/*
 * Moves the shared month state one month forward when invoked; a December value becomes January of
 * the next year.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

import java.time.YearMonth

internal class NextMonthAction(
    private val month: MutableState<YearMonth>
) : () -> Unit {
    override fun invoke() {
        month.value = month.value.plusMonths(1)
    }
}
