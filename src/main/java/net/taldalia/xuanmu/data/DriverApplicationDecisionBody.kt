/*
 * Carries a required decision string and an admin note that defaults to empty.
 */
package net.taldalia.xuanmu.data

data class DriverApplicationDecisionBody(
    val decision: String,
    val adminNote: String = ""
)
