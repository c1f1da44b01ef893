/*
 * Save result; every field defaults, so absent values read false, zero or empty.
 */
package net.taldalia.xuanmu.data

data class ContentSaveResponse(
    val success: Boolean = false,
    val id: Long = 0,
    val title: String = "",
    val status: String = "",
    val message: String = "",
)
