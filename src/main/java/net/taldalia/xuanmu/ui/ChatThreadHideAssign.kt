/*
 * When invoked, closes the assign dialog by setting its visibility state to false.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

class ChatThreadHideAssign(
    private val showAssign: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAssign(showAssign,false)
    }
}
