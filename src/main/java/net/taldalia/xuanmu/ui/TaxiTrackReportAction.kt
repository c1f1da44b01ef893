/*
 * Callback that sends the current report text to reportTrip on the given scope, always with the
 * category "other", and reports back only through the message, reportText and showReport states.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.ReportBody

class TaxiTrackReportAction(
    private val scope: CoroutineScope,
    private val vm: MainViewModel,
    private val token: String,
    private val reportText: MutableState<String>,
    private val message: MutableState<String>,
    private val showReport: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val result = runCatching {
                vm.repo.api.reportTrip(
                    token,
                    ReportBody("other", trackReportText(reportText))
                )
            }
            // Only success clears the text and passes false to setTrackShowReport. On failure the
            // typed text stays, and the message shows the exception text or the fixed fallback.
            if (result.isSuccess) {
                setTrackMessage(message, "回報已送出")
                setTrackReportText(reportText, "")
                setTrackShowReport(showReport, false)
            }
            result.exceptionOrNull()?.let { setTrackMessage(message, it.message ?: "回報失敗") }
        }
    }
}
