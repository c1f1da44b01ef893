/*
 * Pairs a display label with latitude and longitude for an address choice.
 */
package net.taldalia.xuanmu.ui

data class AddressCandidate(val label: String, val lat: Double, val lng: Double)
