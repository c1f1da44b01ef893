package net.taldalia.xuanmu.ui

import android.media.AudioManager
import android.media.ToneGenerator

import androidx.compose.runtime.MutableFloatState

class AlertTonePlayer(private val volume: MutableFloatState) : () -> Unit {
    override fun invoke() {
        // The stored volume is passed as the tone generator's volume; the generator is released
        // right after starting the tone.
        ToneGenerator(AudioManager.STREAM_NOTIFICATION, volume.driverVolume().toInt()).apply {
            startTone(ToneGenerator.TONE_PROP_BEEP, 350)
            release()
        }
    }
}
