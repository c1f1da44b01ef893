/*
 * Builds the handler for a confirmed event delete: it hides the dialog, deletes through the API in
 * a coroutine, then navigates away or shows an error.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.service.EventReminderScheduler

internal fun ConfirmDeleteAction(scope: CoroutineScope, confirmDelete: MutableState<Boolean>, vm: MainViewModel, id: Long, nav: NavController, context: Context, msg: MutableState<String>): () -> Unit =
 {
 confirmDelete.value = false
 scope.launch {
 // Thrown errors go to onFailure below rather than crashing the coroutine.
 val result = runCatching { vm.repo.api.deleteEvent(id) }
 result.onSuccess {
 if (it.success) {
 // Cancel the reminder alarms of the deleted event
 listOf(7, 1, 0).forEach { daysBefore ->
 EventReminderScheduler.cancel(context, id, daysBefore)
 }
 vm.notifyActivitiesChanged()
 // Inclusive popUpTo swaps in a fresh activities entry, dropping the event screen from the back
 // stack.
 nav.navigate("activities") { popUpTo("activities") { inclusive = true } }
 } else {
 msg.value = it.message
 }
 }.onFailure { msg.value = friendlyAdminError(it, "刪除") }
 }
 }
