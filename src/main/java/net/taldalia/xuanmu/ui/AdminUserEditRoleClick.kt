package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AdminRole

/**
 * Click handler that makes adminRole the selected role by storing its key.
 */
internal class AdminUserEditRoleClick(
    private val adminRole: AdminRole,
    private val role: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        role.value = adminRole.key
    }
}
