package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/**
 * Text-field change handler that writes every edit straight into memberLabel.
 */
internal class AdminUserEditLambda7_1_1(
    private val memberLabel: MutableState<String>
) : (String) -> Unit {
    override fun invoke(
        it: String
    ) {
        memberLabel.value = it
    }
}
