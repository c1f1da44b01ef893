/*
 * Callback object that passes false to setTrackShowReport for the held state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

class TaxiTrackDismissReport(private val showReport: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setTrackShowReport(showReport, false)
    }
}
