/*
 * Pairs a list of registrations with an integer total; both default to empty and zero.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationListResponse(
    val items: List<ServiceRegistrationItem> = emptyList(),
    val total: Int = 0,
)
