/*
 * Groups five page strings, each empty by default.
 */
package net.taldalia.xuanmu.data

data class TaxiPages(
    val request: String = "",
    val driver: String = "",
    val apply: String = "",
    val share: String = "",
    val manage: String = ""
)
