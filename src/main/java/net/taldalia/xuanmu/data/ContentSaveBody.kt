/*
 * Holds the fields sent when saving a content entry; only title is required, and status defaults
 * to "publish".
 */
package net.taldalia.xuanmu.data

data class ContentSaveBody(
    val title: String,
    val content: String = "",
    val excerpt: String = "",
    val status: String = "publish",
    val pinned: Boolean = false,
    val year: Int = 0,

    val icon: String = "",
    val contact: String = "",
    val visible: Boolean = true,
    val order: Int = 0,

    val price: String = "",
    val stockStatus: String = "",
)
