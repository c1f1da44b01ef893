/*
 * Returns adminRole.key as each role's identity key.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.AdminRole

internal object AdminUserEditRoleKey : (AdminRole) -> Any {
    override fun invoke(
        adminRole: AdminRole
    ): Any = adminRole.key
}
