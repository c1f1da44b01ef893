/*
 * Maps a list index to the content type of items[index]; index must be in range.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.AdminRole

internal class AdminUserEditRoleIndexContentType(
    private val contentType: (AdminRole) -> Any?,
    private val items: List<AdminRole>
) : (Int) -> Any? {
    override fun invoke(
        index: Int
    ): Any? = contentType(items[index])
}
