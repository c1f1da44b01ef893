/*
 * Wraps the settings with a success flag and a message, and falls back to default settings when
 * none are given.
 */
package net.taldalia.xuanmu.data

data class ConsultAdminSettingsResponse(
    val success: Boolean = false,
    val settings: ConsultAdminSettings = ConsultAdminSettings(),
    val message: String = ""
)
