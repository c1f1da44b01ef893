/*
 * Defines four opaque ARGB colors and wraps composable content in a MaterialTheme whose light
 * scheme uses red as primary, gold as secondary, and cream as background and surface.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val XuanmuRed = Color(0xFFA71317)
val XuanmuNavy = Color(0xFF4A2A24)
val XuanmuCream = Color(0xFFFFFBF5)
val XuanmuGold = Color(0xFFC98A2B)

@Composable
fun XuanmuTheme(content: @Composable () -> Unit) {
    // Scheme roles not set here keep their lightColorScheme defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = XuanmuRed,
            secondary = XuanmuGold,
            background = XuanmuCream,
            surface = XuanmuCream,
        ),
        content = content,
    )
}
