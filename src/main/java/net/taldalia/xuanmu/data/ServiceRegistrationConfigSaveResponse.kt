/*
 * Save result: a success flag, an optional registration and a message.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationConfigSaveResponse(
    val success: Boolean = false,
    val registration: ServiceRegistrationConfig? = null,
    val message: String = "",
)
