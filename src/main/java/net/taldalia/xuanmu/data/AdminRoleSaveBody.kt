/*
 * Body holding the capability keys to save for a role.
 */
package net.taldalia.xuanmu.data

data class AdminRoleSaveBody(val capabilities: List<String> = emptyList())
