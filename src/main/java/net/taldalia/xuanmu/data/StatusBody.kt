/*
 * Wraps a single required status string, with no default value.
 */
package net.taldalia.xuanmu.data

data class StatusBody(
    val status: String
)
