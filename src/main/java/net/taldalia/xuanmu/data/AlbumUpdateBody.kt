/*
 * Album update payload; title is required, status defaults to publish, the rest to zero or empty.
 */
package net.taldalia.xuanmu.data

data class AlbumUpdateBody(
    val title: String,
    val description: String = "",
    val categoryId: Long = 0,
    val year: Int = 0,
    val month: Int = 0,
    val day: Int = 0,
    val status: String = "publish"
)
