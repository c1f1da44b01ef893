/*
 * Save result, echoing the role and its capabilities, with a message.
 */
package net.taldalia.xuanmu.data

data class AdminRoleSaveResponse(
    val success: Boolean = false,
    val message: String = "",
    val role: String = "",
    val capabilities: List<String> = emptyList(),
)
