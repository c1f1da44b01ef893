/*
 * Starts an entering ticker item one full height below its slot.
 */
package net.taldalia.xuanmu.ui

internal object RefHomeTickerBarOffsetIn:(Int)->Int{
    override fun invoke(height:Int)=height
}
