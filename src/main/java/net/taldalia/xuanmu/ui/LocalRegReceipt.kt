/*
 * Immutable receipt record where every field has a default, so status starts as "pending".
 */
package net.taldalia.xuanmu.ui

data class LocalRegReceipt(
    val code: String = "",
    val phone: String = "",
    val serviceId: Long = 0,
    val serviceTitle: String = "",
    val status: String = "pending",
    val submittedAt: String = "",
    val total: Double = 0.0,
    val peopleCount: Int = 0,
)
