/*
 * Shows a full-width outlined "Phone" text field that reads the caller's string state and has its
 * edits written back by a RefPalacePhoneChanged remembered per state object.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.RefPalacePhoneField(phone: MutableState<String>) = OutlinedTextField(
    value = refPalacePhone(phone),
    onValueChange = remember(phone) { RefPalacePhoneChanged(phone) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Phone") },
)

/**
 * Reading value during composition subscribes the field, so writes redraw it.
 */
internal fun refPalacePhone(s: MutableState<String>): String = s.value
