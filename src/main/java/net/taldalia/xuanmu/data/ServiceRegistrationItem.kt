/*
 * Models one service registration as an immutable value: who registered, the people and priced
 * line items, its status and its fee totals.
 */
package net.taldalia.xuanmu.data

/**
 * Every property has a default, mostly empty or zero, so an instance can be built with no
 * arguments; only pricing_snapshot_version starts at 1.
 */
data class ServiceRegistrationItem(
    val id: Long = 0L,
    val code: String = "",
    val service_id: Long = 0L,
    val service_title: String = "",
    val service_ids: List<Long> = emptyList(),
    val service_titles: List<String> = emptyList(),
    val contact_name: String = "",
    val phone: String = "",
    val email: String = "",
    val people: List<ServiceRegistrationPerson> = emptyList(),
    val items: List<ServiceRegistrationLineItem> = emptyList(),
    val people_count: Int = 0,
    val status: String = "",
    val status_label: String = "",
    val fee_mode: String = "",
    val fee: Double = 0.0,
    val total: Double = 0.0,
    val pricing_snapshot_version: Int = 1,
    val submitted_at: String = "",
    val delete_at: String = "",
)
