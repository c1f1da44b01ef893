/*
 * Holds boolean permission flags and an optional user; each flag defaults to false and the user to
 * null when the constructor omits them.
 */
package net.taldalia.xuanmu.data

data class AdminSummary(
    val success: Boolean = false,
    val canViewMembers: Boolean = false,
    val canManageMembers: Boolean = false,
    val canManageRoles: Boolean = false,
    val canManageDrivers: Boolean = false,
    val canManageTaxi: Boolean = false,
    val canViewSafety: Boolean = false,
    val isAdministrator: Boolean = false,
    val user: AdminUser? = null
)
