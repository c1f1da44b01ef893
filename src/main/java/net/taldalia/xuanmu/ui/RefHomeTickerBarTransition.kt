/*
 * Builds the ticker's swap animation, in which the new item slides up from below while fading in
 * as the old item slides up and out while fading out.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

internal object RefHomeTickerBarTransition:(AnimatedContentTransitionScope<Int>)->ContentTransform{
    /**
     * The scope is ignored, so every change gets the same transform.
     */
    override fun invoke(scope:AnimatedContentTransitionScope<Int>)=
        (slideInVertically(initialOffsetY=RefHomeTickerBarOffsetIn)+fadeIn()) togetherWith
            (slideOutVertically(targetOffsetY=RefHomeTickerBarOffsetOut)+fadeOut())
}
