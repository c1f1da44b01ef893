/*
 * One priced registration entry that links a person, by index and name, to a service, a year, a
 * unit price and an amount.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationLineItem(
    val person_index: Int = 0,
    val person_name: String = "",
    val service_id: Long = 0L,
    val title: String = "",
    val year: Int = 0,
    val fee_mode: String = "",
    val unit_price: Double = 0.0,
    val amount: Double = 0.0,
    val fee_label: String = "",
)
