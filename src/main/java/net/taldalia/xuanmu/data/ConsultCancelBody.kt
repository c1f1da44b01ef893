/*
 * Groups a booking id with requester name and phone for a cancel request.
 */
package net.taldalia.xuanmu.data

data class ConsultCancelBody(
    val id: Long,
    val requesterName: String,
    val phone: String,
)
