/*
 * Deity data to save: the photo is given only by photoId, with no category label.
 */
package net.taldalia.xuanmu.data

data class DeitySaveItem(
    val name: String = "",
    val honorific: String = "",
    val location: String = "",
    val description: String = "",
    val category: String = "other",
    val photoId: Long = 0,
    val order: Int = 10,
)
