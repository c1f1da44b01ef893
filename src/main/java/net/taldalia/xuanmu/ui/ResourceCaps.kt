/*
 * Groups four required strings (create, edit, publish, delete) with an optional legacy string that
 * defaults to empty.
 */
package net.taldalia.xuanmu.ui

internal data class ResourceCaps(
    val create: String,
    val edit: String,
    val publish: String,
    val delete: String,
    val legacy: String = "",
)
