package net.taldalia.xuanmu.ui

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.MutableFloatState

class AlertTonePlayer(private val volume: MutableFloatState) : () -> Unit {
    override fun invoke() {
        // The stored volume is passed as the tone generator's volume; the generator is released
        // once the tone has played, since startTone returns at once.
        ToneGenerator(AudioManager.STREAM_NOTIFICATION, volume.driverVolume().toInt()).apply {
            startTone(ToneGenerator.TONE_PROP_BEEP, 350)
            Handler(Looper.getMainLooper()).postDelayed(::release, 350)
        }
    }
}
