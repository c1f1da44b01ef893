/*
 * Wraps a single required target string and, unlike the other classes here, has no default.
 */
package net.taldalia.xuanmu.data

data class NasCopyBody(val target: String)
