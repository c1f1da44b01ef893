/*
 * Carries one user result; user stays null and message empty unless supplied.
 */
package net.taldalia.xuanmu.data

data class AdminUserResponse(
    val success: Boolean = false,
    val user: AdminUser? = null,
    val message: String = ""
)
