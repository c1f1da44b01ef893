/*
 * Reports a status call's outcome; item stays null unless one is supplied.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationStatusResponse(
    val success: Boolean = false,
    val item: ServiceRegistrationItem? = null,
    val message: String = "",
)
