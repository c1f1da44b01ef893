/*
 * A composable label that shows one of two fixed texts, chosen by the item's active flag at the
 * time of composition.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import net.taldalia.xuanmu.data.WpPluginItem

private class WpPluginStatusLabel(private val item: WpPluginItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (item.active) "已啟用" else "未啟用")
    }
}
