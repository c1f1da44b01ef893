/*
 * Holds a single user id for a request body; userId has no default, so it must always be passed.
 */
package net.taldalia.xuanmu.data

data class ChatAssignBody(
    val userId: Long
)
