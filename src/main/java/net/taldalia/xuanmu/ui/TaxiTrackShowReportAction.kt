/*
 * Callback object that passes true to setTrackShowReport for the held state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

class TaxiTrackShowReportAction(private val showReport: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setTrackShowReport(showReport, true)
    }
}
