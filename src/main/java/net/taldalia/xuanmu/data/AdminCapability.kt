/*
 * One capability with its label and group; group defaults to 其他.
 */
package net.taldalia.xuanmu.data

data class AdminCapability(
    val key: String = "",
    val label: String = "",
    val group: String = "其他",
)
