/*
 * Driver and vehicle details, defaulting to zero, empty strings and offline.
 */
package net.taldalia.xuanmu.data

data class TaxiDriver(
    val userId: Long = 0,
    val name: String = "",
    val plate: String = "",
    val vehicle: String = "",
    val color: String = "",
    val online: Boolean = false
)
