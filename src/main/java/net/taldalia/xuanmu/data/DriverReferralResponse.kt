/*
 * Holds a referral link, the referrer's name and four status counts, all defaulting to empty or
 * zero.
 */
package net.taldalia.xuanmu.data

data class DriverReferralResponse(
    val success: Boolean = false,
    val referralUrl: String = "",
    val referrerName: String = "",
    val pending: Int = 0,
    val supplement: Int = 0,
    val approved: Int = 0,
    val rejected: Int = 0,
)
