/*
 * Draws the save button for the admin user edit form. A click copies every form field state into
 * one AdminUserSaveBody and sends it through the view model's API on the given coroutine scope.
 * The outcome is written to the shared message state. The screen closes only when the server
 * reports success.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.AdminUserSaveBody

/**
 * Holds the same MutableState objects that the form's input items edit, and reads them only when
 * the button is clicked.
 */
class AdminUserEditSaveButtonItem(
    private val scope: CoroutineScope,
    private val userId: Long,
    private val message: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val displayName: MutableState<String>,
    private val email: MutableState<String>,
    private val personType: MutableState<String>,
    private val memberLabel: MutableState<String>,
    private val role: MutableState<String>,
    private val taxiDriver: MutableState<Boolean>,
    private val plate: MutableState<String>,
    private val vehicle: MutableState<String>,
    private val color: MutableState<String>,
    private val vm: MainViewModel,
    private val nav: NavController
) {
    @Composable
    fun LazyItemScope.Content() { Button(
        onClick = {
            scope.launch {
                // This is set before the suspending call, so the status shows while the request is
                // running.
                message.value = "儲存中…"
                // The field values are read when the coroutine starts. Edits made after that point
                // are not part of this request.
                val body = AdminUserSaveBody(
                    id = userId,
                    username = username.value,
                    password = password.value,
                    displayName = displayName.value,
                    email = email.value,
                    personType = personType.value,
                    memberLabel = memberLabel.value,
                    role = role.value,
                    taxiDriver = taxiDriver.value,
                    taxiPlate = plate.value,
                    taxiVehicle = vehicle.value,
                    taxiColor = color.value
                )
                // runCatching turns any exception thrown by the call into the onFailure branch. If
                // the exception has no message, the fixed failure text is shown instead.
                runCatching {
                    // An id of 0 means a new user
                    if (userId == 0L) vm.repo.api.adminUserCreate(body) else vm.repo.api.adminUserUpdate(userId, body)
                }.onSuccess { r ->
                    message.value = r.message.ifBlank { "儲存完成" }
                    // This runs after every response that comes back, even one where success is
                    // false.
                    vm.refreshMe()
                    // When success is false, the screen stays open so the server's message can be
                    // read and the form corrected.
                    if (r.success) nav.navigateUp()
                }.onFailure { e -> message.value = e.message ?: "儲存失敗" }
            }
        },
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
    ) { Text("儲存") } }
}
