/*
 * Immutable person draft; strings default empty, calendar to "solar", serviceIds to an empty list.
 */
package net.taldalia.xuanmu.ui

internal data class PersonDraft(
    val name: String = "",
    val birthday: String = "",
    val calendar: String = "solar",
    val birthTime: String = "",
    val address: String = "",
    val note: String = "",
    val serviceIds: List<Long> = emptyList(),
)
