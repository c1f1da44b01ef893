/*
 * Carries a media upload result; every field has a default, so unset values read as false, zero or
 * empty.
 */
package net.taldalia.xuanmu.data

data class MediaUploadResponse(
    val success: Boolean = false,
    val attachment_id: Long = 0,
    val url: String = "",
    val message: String = "",
)
