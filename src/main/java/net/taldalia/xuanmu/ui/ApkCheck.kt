/*
 * Holds inspected package, version and hash details of a cached APK.
 */
package net.taldalia.xuanmu.ui

import java.io.File

internal data class ApkCheck(
    val cacheFile: File,
    val name: String,
    val packageName: String,
    val versionName: String,
    val versionCode: Int,
    val signerSha256: String,
    val installedSignerSha256: String,
    val apkSha256: String,
    val packageOk: Boolean,
    val signerOk: Boolean,
) {
    /**
     * True only when both checks hold, versionCode is positive and apkSha256 has 64 characters.
     */
    val passed: Boolean
        get() = packageOk && signerOk && versionCode > 0 && apkSha256.length == 64
}
