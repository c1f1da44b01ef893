/*
 * Submits a scheduled delete: after a blank check it copies the ids and the trimmed time, clears
 * both inputs, then launches runScheduledDelete in scope.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 提交定時刪除。 */
internal class ScheduleSubmitAction(private val scope: CoroutineScope,
                                    private val scheduleAt: MutableState<String>,
                                    private val msg: MutableState<String>,
                                    private val scheduleIds: MutableState<List<Long>>,
                                    private val vm: MainViewModel,
                                    private val refresh: MutableIntState) : () -> Unit {

    override fun invoke() {
        // A blank time stops here with a message, and the selected ids are kept.
        if (readScheduleAt(scheduleAt).isBlank()) { setMsg(msg, "請先指定自動刪除日期與時間。"); return }
        val ids = readScheduleIds(scheduleIds); val at = readScheduleAt(scheduleAt).trim()
        // The values were already copied into locals, so clearing the inputs here does not change
        // what the launched job receives.
        setScheduleIds(scheduleIds, emptyList()); setScheduleAt(scheduleAt, "")
        scope.launch { runScheduledDelete(ids, vm, at, msg, refresh) }
    }
}
