package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AdminRole

/**
 * Stores r.key into role, exactly as AdminUserEditLambda9_1 does.
 */
internal class AdminUserEditLambda9_2_1(
    private val r: AdminRole,
    private val role: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        role.value = r.key
    }
}
