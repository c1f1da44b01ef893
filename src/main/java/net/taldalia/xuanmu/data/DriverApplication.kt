/*
 * Holds one driver application as an immutable value, and gives every field a default so that a
 * record can be built from partial data.
 */
package net.taldalia.xuanmu.data

/**
 * No field is nullable: an id left unset reads 0 and a text field left unset reads an empty
 * string, so callers must test for those values instead of null.
 */
data class DriverApplication(
    val id: Long = 0,
    val status: String = "",
    val statusLabel: String = "",
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val lineContact: String = "",
    val idLast4: String = "",
    val plate: String = "",
    val vehicle: String = "",
    val vehicleColor: String = "",
    val serviceArea: String = "",
    val professionalLicense: String = "",
    val professionalLicenseExpiry: String = "",
    val applicantNote: String = "",
    val adminNote: String = "",
    val referrerUserId: Long = 0,
    val referrerName: String = "",
    val matchedUserId: Long = 0,
    val matchedUserName: String = "",
    val approvedUserId: Long = 0,
    val createdAt: String = "",
    val reviewedAt: String = ""
)
