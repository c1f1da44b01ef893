package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

/**
 * Click handler of the person-type chip that makes the user staff.
 */
internal class AdminUserEditStaffClick(
    private val personType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        personType.value = "staff"
    }
}
