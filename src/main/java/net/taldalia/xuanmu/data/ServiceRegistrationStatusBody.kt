/*
 * Wraps a single required status string that has no default value.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationStatusBody(
    val status: String,
)
