/*
 * Carries a success flag and a message; the four nullable fields stay null unless set.
 */
package net.taldalia.xuanmu.data

data class SimpleResponse(
    val success: Boolean = false,
    val message: String = "",
    val online: Boolean? = null,
    val alertVolume: Int? = null,
    val shareUrl: String? = null,
    val stopped: Boolean? = null,
)
