/*
 * Sends the requested online state to the server in a coroutine on the given scope; only if that
 * call succeeds is the foreground service started or stopped to match, and the driver, volume and
 * trips states reloaded. Any exception instead sets the message state, with a fixed fallback text
 * when it has no message.
 */
package net.taldalia.xuanmu.ui

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.taldalia.xuanmu.data.DriverMeResponse
import net.taldalia.xuanmu.data.DriverTripsResponse
import net.taldalia.xuanmu.data.OnlineBody
import net.taldalia.xuanmu.service.DriverForegroundService

class OnlineToggleHandler(
    private val scope: CoroutineScope,
    private val model: MainViewModel,
    private val context: Context,
    private val driverMe: MutableState<DriverMeResponse?>,
    private val volume: MutableFloatState,
    private val trips: MutableState<DriverTripsResponse>,
    private val message: MutableState<String?>,
) : (Boolean) -> Unit {
    override fun invoke(online: Boolean) {
        scope.launch {
            runCatching { model.repo.api.driverOnline(OnlineBody(online)) }.onSuccess {
                // Starting the service passes the token store's current token.
                if (online) DriverForegroundService.start(context, model.repo.tokenStore.token) else DriverForegroundService.stop(context)
                reloadDriverScreen(model, driverMe, volume, trips)
            }.onFailure { setDriverMessage(message, it.message ?: "切換失敗") }
        }
    }
}
