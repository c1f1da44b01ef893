/*
 * Holds one consultation booking record as immutable data; every field has a default, so an
 * instance can be built even when values are absent.
 */
package net.taldalia.xuanmu.data

/**
 * Field names use snake_case, unlike the camelCase request bodies; each _label field sits beside
 * its raw value, such as status or source.
 */
data class ConsultBooking(
    val id: Long = 0,
    val code: String = "",
    val requester_name: String = "",
    val phone: String = "",
    val booking_date: String = "",
    val slot_start: String = "",
    val providers: List<String> = emptyList(),
    val providers_label: String = "",
    val party_count: Int = 1,
    val note: String = "",
    val source: String = "",
    val source_label: String = "",
    val status: String = "",
    val status_label: String = "",
    val can_cancel: Boolean = false,
    val admin_note: String = "",
    val created_at: String = "",
    val updated_at: String = "",
)
