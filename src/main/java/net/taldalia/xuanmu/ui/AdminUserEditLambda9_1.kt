package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AdminRole

/**
 * Click handler that makes r the selected role by storing its key.
 */
internal class AdminUserEditLambda9_1(
    private val r: AdminRole,
    private val role: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        role.value = r.key
    }
}
