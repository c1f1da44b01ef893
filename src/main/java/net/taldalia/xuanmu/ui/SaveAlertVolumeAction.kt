/*
 * Saves the alert volume: the state's driverVolume value, truncated to an Int, is written to
 * private shared preferences and then sent to the server in a coroutine.
 */
package net.taldalia.xuanmu.ui

import android.content.Context

import androidx.compose.runtime.MutableFloatState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.data.DriverSettingsBody

class SaveAlertVolumeAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val volume: MutableFloatState,
    private val model: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        val value = volume.driverVolume().toInt()
        // apply writes to disk asynchronously, so the local save does not block the caller.
        context.getSharedPreferences("xuanmu_driver", Context.MODE_PRIVATE).edit().putInt("alert_volume", value).apply()
        // Syncing to the server is best effort; failures are ignored.
        scope.launch { runCatching { model.repo.api.driverSettings(DriverSettingsBody(value)) } }
    }
}
