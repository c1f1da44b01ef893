/*
 * Ends a leaving ticker item one full height above its slot.
 */
package net.taldalia.xuanmu.ui

internal object RefHomeTickerBarOffsetOut:(Int)->Int{
    override fun invoke(height:Int)=-height
}
