/*
 * Callback that navigates the controller to the fixed notifications route each time it is invoked.
 */
package net.taldalia.xuanmu.ui

import androidx.navigation.NavHostController

internal class ReferenceOpenNotificationsAction(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("notifications")
    }
}
