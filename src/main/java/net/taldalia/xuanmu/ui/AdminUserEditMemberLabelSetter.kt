/*
 * Writes each edited text into memberLabel, so any field reading that state redraws.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

internal class AdminUserEditMemberLabelSetter(
    private val memberLabel: MutableState<String>
) : (String) -> Unit {
    override fun invoke(
        value: String
    ) {
        memberLabel.value = value
    }
}
