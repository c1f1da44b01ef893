/*
 * Records a found APK's Uri, name, size and modified time.
 */
package net.taldalia.xuanmu.ui

import android.net.Uri

internal data class ApkCandidate(
    val uri: Uri,
    val name: String,
    val size: Long,
    val modified: Long,
)
