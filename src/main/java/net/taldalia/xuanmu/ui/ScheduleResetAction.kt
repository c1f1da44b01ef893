/*
 * A no-argument callback that resets both states, passing an empty list to setScheduleIds and an
 * empty string to setScheduleAt.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/** 清空定時刪除參數。 */
internal class ScheduleResetAction(private val scheduleIds: MutableState<List<Long>>,
                                   private val scheduleAt: MutableState<String>) : () -> Unit {

    override fun invoke() { setScheduleIds(scheduleIds, emptyList()); setScheduleAt(scheduleAt, "") }
}
