/*
 * Carries one driver user id, a required Long with no default.
 */
package net.taldalia.xuanmu.data

data class AdminTaxiAssignBody(val driverUserId: Long)
