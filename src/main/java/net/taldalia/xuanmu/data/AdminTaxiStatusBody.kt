/*
 * Wraps one status string, which has no default and must be supplied.
 */
package net.taldalia.xuanmu.data

data class AdminTaxiStatusBody(val status: String)
