/*
 * Carries the fields for creating a booking; partyCount, note and source are optional, defaulting
 * to 1, empty and "app".
 */
package net.taldalia.xuanmu.data

data class ConsultBookingCreateBody(
    val requesterName: String,
    val phone: String,
    val date: String,
    val time: String,
    val providers: List<String>,
    val partyCount: Int = 1,
    val note: String = "",
    val source: String = "app",
)
