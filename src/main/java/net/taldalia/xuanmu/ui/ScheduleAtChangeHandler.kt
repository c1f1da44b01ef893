/*
 * Adapts setScheduleAt into a text-change callback bound to one scheduleAt state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class ScheduleAtChangeHandler(private val scheduleAt: MutableState<String>) : (String) -> Unit { override fun invoke(text: String) = setScheduleAt(scheduleAt, text) }
