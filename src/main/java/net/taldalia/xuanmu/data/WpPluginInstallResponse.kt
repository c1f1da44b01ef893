/*
 * Holds the result of a plugin install: an optional plugin item, a backup flag and activation
 * error text.
 */
package net.taldalia.xuanmu.data

data class WpPluginInstallResponse(
    val success: Boolean = false,
    val message: String = "",
    val plugin: WpPluginItem? = null,
    val backupCreated: Boolean = false,
    val activationError: String = ""
)
