/*
 * Returns the next carousel page, wrapping around; e.g. settled page 4 of 5 gives 0.
 */
package net.taldalia.xuanmu.ui

fun nextCarouselPage(settledPage: Int, pageCount: Int): Int =
    if (pageCount <= 1) 0 else (settledPage.coerceIn(0, pageCount - 1) + 1) % pageCount
