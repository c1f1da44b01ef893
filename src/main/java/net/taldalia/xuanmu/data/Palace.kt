/*
 * Holds one temple's details as an immutable value: mostly text fields, a DeityItem list, and an
 * intro image kept both as a numeric id and as a string.
 */
package net.taldalia.xuanmu.data

data class Palace(
    val name: String = "青松山廟",
    val address: String = "",
    val map: String = "",
    val phone: String = "",
    val hours: String = "",
    val parking: String = "",
    val transport: String = "",
    val notice: String = "",
    val intro_title: String = "",
    val intro_summary: String = "",
    val intro_body: String = "",
    val history: String = "",
    val deities: String = "",
    val deity_items: List<DeityItem> = emptyList(),
    val mission: String = "",
    val intro_image_id: Long = 0,
    val intro_image: String = ""
)
