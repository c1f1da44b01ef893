/*
 * Turns a ticker item's tap into a function object that passes the item, NavController and Context
 * to refHomeTickerBarOpen.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.navigation.NavController
import net.taldalia.xuanmu.data.HomeTickerItem

internal class RefTickerItemClick(private val item:HomeTickerItem,private val nav:NavController,private val context:Context):()->Unit{
    override fun invoke()=refHomeTickerBarOpen(nav,context,item)
}
