/*
 * Collects contact details and people for a submission, with every field defaulting empty.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationSubmitBody(
    val contact_name: String = "",
    val phone: String = "",
    val email: String = "",
    val people: List<ServiceRegistrationPerson> = emptyList(),
)
