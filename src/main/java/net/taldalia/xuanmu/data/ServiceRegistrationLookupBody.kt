/*
 * Pairs a code with a phone number, and both default to empty strings.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationLookupBody(
    val code: String = "",
    val phone: String = ""
)
