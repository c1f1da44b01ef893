/*
 * Carries login credentials; deviceName defaults to "Android" when the caller omits it.
 */
package net.taldalia.xuanmu.data

data class LoginBody(
    val username: String,
    val password: String,
    val deviceName: String = "Android"
)
