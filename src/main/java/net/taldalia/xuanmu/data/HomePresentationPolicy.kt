/*
 * Totals people across bookings and counts each booking as at least one person, so party counts 0
 * and 3 give 4.
 */
package net.taldalia.xuanmu.data

fun consultPeopleCount(bookings: List<ConsultBooking>): Int =
    bookings.sumOf { it.party_count.coerceAtLeast(1) }
