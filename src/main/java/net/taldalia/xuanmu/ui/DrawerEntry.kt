/*
 * Describes a drawer item by icon and label, with optional route and url.
 */
package net.taldalia.xuanmu.ui

internal data class DrawerEntry(
    val icon: String,
    val label: String,
    val route: String = "",
    val url: String = "",
)
