/*
 * Photo upload result; every field defaults to false, zero or empty.
 */
package net.taldalia.xuanmu.data

data class AlbumPhotoUploadResponse(
    val success: Boolean = false,
    val attachment_id: Long = 0,
    val url: String = "",
    val message: String = ""
)
