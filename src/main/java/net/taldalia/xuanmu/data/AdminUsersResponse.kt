/*
 * Wraps AdminUser items with a success flag and a total count, defaulting to empty.
 */
package net.taldalia.xuanmu.data

data class AdminUsersResponse(
    val success: Boolean = false,
    val items: List<AdminUser> = emptyList(),
    val total: Int = 0
)
