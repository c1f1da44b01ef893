/*
 * Pairs a success flag with a list of applications that is empty by default.
 */
package net.taldalia.xuanmu.data

data class DriverApplicationsResponse(
    val success: Boolean = false,
    val items: List<DriverApplication> = emptyList()
)
