/*
 * Maps a plugin item to its plugin file, returned as Any.
 */
package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.WpPluginItem

private object WpPluginFileKey : (WpPluginItem) -> Any {
    override fun invoke(item: WpPluginItem): Any = item.pluginFile
}
