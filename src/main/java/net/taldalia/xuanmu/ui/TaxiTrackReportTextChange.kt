/*
 * Text-change callback that forwards each new string to setTrackReportText with the held state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

class TaxiTrackReportTextChange(private val reportText: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        setTrackReportText(reportText, text)
    }
}
