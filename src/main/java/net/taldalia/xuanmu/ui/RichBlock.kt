/*
 * Pairs a string value with a boolean image flag.
 */
package net.taldalia.xuanmu.ui

internal data class RichBlock(
    val image: Boolean,
    val value: String,
)
