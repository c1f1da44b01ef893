/*
 * Shows a staff member's name in a row, using displayName unless it is blank and username
 * otherwise.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import net.taldalia.xuanmu.data.AdminUser

class ChatThreadStaffLabel(
    private val staff: AdminUser,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (staff.displayName.isBlank()) staff.username else staff.displayName)
    }
}
