package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AdminUser

/**
 * Each setter replaces the held value, and any composable that reads the state recomposes on the
 * change.
 */
internal fun setAssignees(assignees: MutableState<List<AdminUser>>, value: List<AdminUser>) {
    assignees.value = value
}

internal fun setShowAssign(showAssign: MutableState<Boolean>, value: Boolean) {
    showAssign.value = value
}

internal fun setError(error: MutableState<String>, value: String) {
    error.value = value
}
