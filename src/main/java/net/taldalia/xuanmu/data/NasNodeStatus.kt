/*
 * Describes a node by key and label, with its readiness, online status, message, mode and storage.
 */
package net.taldalia.xuanmu.data

data class NasNodeStatus(
    val key: String = "",
    val label: String = "",
    val ready: Boolean = false,
    val online: Boolean = false,
    val message: String = "",
    val mode: String = "",
    val storage: String = "",
)
