/*
 * Pairs a status string with an admin note that defaults to empty.
 */
package net.taldalia.xuanmu.data

data class ConsultStatusBody(
    val status: String,
    val adminNote: String = "",
)
