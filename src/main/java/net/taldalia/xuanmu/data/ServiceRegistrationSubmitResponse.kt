/*
 * Describes a submitted registration's result, and every field has a zero or empty default.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationSubmitResponse(
    val id: Long = 0,
    val code: String = "",
    val status: String = "",
    val people_count: Int = 0,
    val service_id: Long = 0,
    val service_ids: List<Long> = emptyList(),
    val services: List<String> = emptyList(),
    val items: List<ServiceRegistrationLineItem> = emptyList(),
    val service_title: String = "",
    val total: Double = 0.0,
    val submitted_at: String = "",
)
