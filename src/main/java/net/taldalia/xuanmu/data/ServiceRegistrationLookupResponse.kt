/*
 * Holds a result that defaults to false, no item and an empty message.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationLookupResponse(
    val success: Boolean = false,
    val item: ServiceRegistrationItem? = null,
    val message: String = ""
)
