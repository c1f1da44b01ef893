/*
 * Holds only a pinned flag, which is false when not given.
 */
package net.taldalia.xuanmu.data

data class Advice(
    val pinned: Boolean = false
)
