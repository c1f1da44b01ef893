/*
 * Picks the button label from candidate.action. "update", "install" and "downgrade" each get their
 * own text, and any other value, unknown ones included, shows the same-version label.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import net.taldalia.xuanmu.data.WpPluginCandidate

@Composable
internal fun RowScope.PluginActionText(candidate: WpPluginCandidate) {
    Text(
        when (candidate.action) {
            "update" -> "更新外掛"
            "install" -> "安裝外掛"
            "downgrade" -> "確認降版安裝"
            else -> "版本相同，不需更新"
        }
    )
}
