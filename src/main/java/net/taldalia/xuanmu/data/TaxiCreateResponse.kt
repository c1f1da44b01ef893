/*
 * Trip-creation result; each field has a default: false, zero or empty.
 */
package net.taldalia.xuanmu.data

data class TaxiCreateResponse(
    val success: Boolean = false,
    val tripId: Long = 0,
    val token: String = "",
    val trackUrl: String = "",
    val status: String = "",
    val statusLabel: String = ""
)
