/*
 * Implements the function type (String) -> Unit so that calling an instance writes the given text
 * into the display-name state.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableState

class AdminUserEditDisplayNameSetter(
    private val displayName: MutableState<String>
) : (String) -> Unit { override fun invoke(value: String) { displayName.value = value } }
