/*
 * Pairs a year with a pinned flag, defaulting to zero and false.
 */
package net.taldalia.xuanmu.data

data class AnnualNotice(
    val year: Int = 0,
    val pinned: Boolean = false
)
