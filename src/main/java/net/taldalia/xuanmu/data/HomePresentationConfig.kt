/*
 * Maps snake_case JSON keys to home display settings through Gson annotations; both flags default
 * to off, and the booking label has a fixed default.
 */
package net.taldalia.xuanmu.data

import com.google.gson.annotations.SerializedName

data class HomePresentationConfig(
    @SerializedName("show_about_section")
    val showAboutSection: Boolean = false,
    @SerializedName("show_home_quick_links")
    val showHomeQuickLinks: Boolean = false,
    @SerializedName("booking_cta")
    val bookingCta: String = "立即預約",
)
