package net.taldalia.xuanmu.data

/** Deity */
data class DeityItem(
    val name: String = "",
    val honorific: String = "",
    val location: String = "",
    val description: String = "",
    val category: String = "other",
    val category_label: String = "其他奉祀神尊",
    val photo_id: Long = 0,
    val photo: String = "",
    val photo_medium: String = "",
    val order: Int = 10,
)
