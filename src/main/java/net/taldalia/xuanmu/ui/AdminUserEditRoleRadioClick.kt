package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AdminRole

/**
 * Stores adminRole.key into role, exactly as AdminUserEditRoleClick does.
 */
internal class AdminUserEditRoleRadioClick(
    private val adminRole: AdminRole,
    private val role: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        role.value = adminRole.key
    }
}
