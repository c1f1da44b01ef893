/*
 * Pairs a route string with an icon resource id and a display label.
 */
package net.taldalia.xuanmu.ui

internal data class RefBottomItem(
    val route: String,
    val iconRes: Int,
    val label: String,
)
