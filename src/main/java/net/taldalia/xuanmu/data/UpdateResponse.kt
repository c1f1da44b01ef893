/*
 * Holds the result of an update check as a data class in which every property has a default, so an
 * instance can be built from any subset of its fields.
 */
package net.taldalia.xuanmu.data

/**
 * Missing text fields default to empty and missing numbers to zero, so a caller cannot tell an
 * absent field from one sent empty or as zero.
 */
data class UpdateResponse(
    val success: Boolean = false,
    val published: Boolean = false,
    val decisionMode: String = "",
    val currentVersionName: String = "",
    val currentVersionCode: Int = 0,
    val updateAvailable: Boolean = false,
    val hasUpdate: Boolean = false,
    val forceUpdate: Boolean = false,
    val forceReason: String = "",
    val appName: String = "",
    val latestVersionName: String = "",
    val latestVersionCode: Int = 0,
    val minimumVersionCode: Int = 0,
    val apkUrl: String = "",
    val apkDownloadUrl: String = "",
    val apkSourceUrl: String = "",
    val apkSha256: String = "",
    val apkSize: Long = 0,
    val channel: String = "",
    val releaseNotes: String = "",
    val publishedAt: String = "",
    val downloadPageUrl: String = "",
    val serverTime: String = ""
)
