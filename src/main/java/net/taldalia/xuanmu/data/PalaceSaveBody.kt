/*
 * Carries the same temple details as Palace under camelCase names, but deity entries are
 * DeitySaveItem and the intro image is given only by its numeric id.
 */
package net.taldalia.xuanmu.data

data class PalaceSaveBody(
    val name: String = "青松山廟",
    val address: String = "",
    val map: String = "",
    val phone: String = "",
    val hours: String = "",
    val parking: String = "",
    val transport: String = "",
    val notice: String = "",
    val introTitle: String = "",
    val introSummary: String = "",
    val introBody: String = "",
    val history: String = "",
    val deities: String = "",
    val mission: String = "",
    val introImageId: Long = 0,
    val deityItems: List<DeitySaveItem> = emptyList()
)
