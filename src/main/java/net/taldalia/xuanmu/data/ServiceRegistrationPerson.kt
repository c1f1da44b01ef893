/*
 * Groups one person's details with their chosen services, kept both as selection objects and as
 * bare ids, plus a subtotal that defaults to zero.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationPerson(
    val name: String = "",
    val birthday: String = "",
    val calendar: String = "",
    val birth_time: String = "",
    val address: String = "",
    val note: String = "",
    val services: List<ServiceRegistrationServiceSelection> = emptyList(),
    val service_ids: List<Long> = emptyList(),
    val subtotal: Double = 0.0
)
