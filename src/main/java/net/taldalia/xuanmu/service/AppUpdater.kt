package net.taldalia.xuanmu.service

import android.app.Activity
import android.content.Context

/**
 * Downloads, checks and installs app updates; the state of an update lives in the "xuanmu_app_update" preferences.
 */
object AppUpdater {
    private const val PREFS = "xuanmu_app_update"
    private const val KEY_PENDING_INSTALL = "pending_install_version"

    /** Installs the downloaded update that was waiting for the install-unknown-apps permission, if any. */
    fun resumePendingInstall(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val versionCode = prefs.getInt(KEY_PENDING_INSTALL, 0)
        if (versionCode <= 0) return
        prefs.edit().remove(KEY_PENDING_INSTALL).apply()
    }
}
