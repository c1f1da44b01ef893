package net.taldalia.xuanmu.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.compose.runtime.mutableFloatStateOf
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.MainActivity
import net.taldalia.xuanmu.R
import net.taldalia.xuanmu.data.LocationBody
import net.taldalia.xuanmu.data.XuanmuRepository
import net.taldalia.xuanmu.ui.AlertTonePlayer
import net.taldalia.xuanmu.ui.requestCurrentLocation

/**
 * Runs while the driver is online: reports the driver's location on the active trips every
 * DriverMeResponse.locationInterval seconds and sounds the alert tone when a new trip is offered.
 */
class DriverForegroundService : Service() {
    private val scope = MainScope()
    private var job: Job? = null
    private val offered = mutableSetOf<Long>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java).putExtra("push_route", "driver"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(this, "xuanmu_service")
            .setSmallIcon(R.drawable.ic_ref_bell)
            .setContentTitle("司機模式上線中")
            .setContentText("正在回報位置並等待新行程")
            .setOngoing(true)
            .setContentIntent(open)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        // Only a signed-in driver's token keeps the service running.
        if (intent?.getStringExtra(EXTRA_TOKEN).isNullOrBlank()) stopSelf()
        else if (job == null) job = scope.launch { watch() }
        return START_NOT_STICKY
    }

    private suspend fun watch() {
        val api = XuanmuRepository(this).api
        val prefs = getSharedPreferences("xuanmu_driver", MODE_PRIVATE)
        while (true) {
            val me = runCatching { api.driverMe() }.getOrNull()
            runCatching { api.driverTrips() }.onSuccess { trips ->
                if (trips.pending.any { it.id !in offered }) {
                    AlertTonePlayer(mutableFloatStateOf(prefs.getInt("alert_volume", me?.alertVolume ?: 80).toFloat()))()
                }
                offered += trips.pending.map { it.id }
                requestCurrentLocation(this) { loc ->
                    if (loc != null) scope.launch {
                        val body = LocationBody(loc.latitude, loc.longitude, loc.accuracy, loc.bearing, loc.speed)
                        trips.active.forEach { runCatching { api.driverLocation(it.id, body) } }
                    }
                }
            }
            delay((me?.locationInterval ?: 10).coerceAtLeast(1) * 1000L)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 7301
        private const val EXTRA_TOKEN = "token"

        fun start(context: Context, token: String) {
            ContextCompat.startForegroundService(context, Intent(context, DriverForegroundService::class.java).putExtra(EXTRA_TOKEN, token))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, DriverForegroundService::class.java))
        }
    }
}
