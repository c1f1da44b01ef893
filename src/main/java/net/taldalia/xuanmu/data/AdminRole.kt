/*
 * A role with its capability keys; editable defaults to false.
 */
package net.taldalia.xuanmu.data

data class AdminRole(
    val key: String = "",
    val name: String = "",
    val capabilities: List<String> = emptyList(),
    val editable: Boolean = false,
)
