/*
 * Carries the fields for saving a user from the admin side; every field has a default, so a body
 * can be built from only some values.
 */
package net.taldalia.xuanmu.data

data class AdminUserSaveBody(
    val id: Long = 0,
    val username: String = "",
    val password: String = "",
    val displayName: String = "",
    val email: String = "",
    val personType: String = "member",
    val memberLabel: String = "",
    val role: String = "subscriber",
    val taxiDriver: Boolean = false,
    val taxiPlate: String = "",
    val taxiVehicle: String = "",
    val taxiColor: String = ""
)
