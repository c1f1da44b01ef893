/*
 * Holds lookup criteria: requester name, code, phone and a date range.
 */
package net.taldalia.xuanmu.data

data class ConsultLookupBody(
    val requesterName: String = "",
    val code: String = "",
    val phone: String = "",
    val startDate: String = "",
    val endDate: String = "",
)
