/*
 * Holds one chosen service id, which defaults to zero when not given.
 */
package net.taldalia.xuanmu.data

data class ServiceRegistrationServiceSelection(
    val service_id: Long = 0,
)
