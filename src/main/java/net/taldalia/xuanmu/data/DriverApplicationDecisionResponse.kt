/*
 * Reports a decision's success flag and message, with an application that may be null.
 */
package net.taldalia.xuanmu.data

data class DriverApplicationDecisionResponse(
    val success: Boolean = false,
    val message: String = "",
    val application: DriverApplication? = null
)
