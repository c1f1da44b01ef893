/*
 * Carries one required online flag, with no default value.
 */
package net.taldalia.xuanmu.data

data class OnlineBody(val online: Boolean)
