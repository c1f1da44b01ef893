package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/**
 * Click handler of the person-type chip that makes the user a member.
 */
internal class AdminUserEditMemberClick(
    private val personType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        personType.value = "member"
    }
}
