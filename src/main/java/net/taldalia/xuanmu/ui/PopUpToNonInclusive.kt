package net.taldalia.xuanmu.ui

import androidx.navigation.PopUpToBuilder

/** popUpTo 时保留目标页本身。 */
internal val PopUpToNonInclusive: PopUpToBuilder.() -> Unit = {
    inclusive = false
}
