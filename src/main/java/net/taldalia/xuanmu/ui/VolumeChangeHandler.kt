/*
 * Forwards each new slider value to setDriverVolume with the shared volume state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableFloatState

class VolumeChangeHandler(private val volume: MutableFloatState) : (Float) -> Unit {
    override fun invoke(value: Float) = setDriverVolume(volume, value)
}
