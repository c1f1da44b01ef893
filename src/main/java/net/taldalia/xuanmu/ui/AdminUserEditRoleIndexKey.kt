/*
 * Turns an index into the key of items[index]; index must lie within items.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.AdminRole

internal class AdminUserEditRoleIndexKey(
    private val key: (AdminRole) -> Any,
    private val items: List<AdminRole>
) : (Int) -> Any {
    override fun invoke(
        index: Int
    ): Any = key(items[index])
}
