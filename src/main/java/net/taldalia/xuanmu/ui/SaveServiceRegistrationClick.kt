/*
 * Wraps the suspend save routine in a plain click callback. Each call launches a new coroutine in
 * the given scope, which runs SaveServiceRegistrationConfig with the same state holders and
 * service id.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the save button's click handler, forwarding the service id for the request.
 */
internal fun SaveServiceRegistrationClick(
    scope: CoroutineScope,
    options: SnapshotStateList<OptionDraft>,
    enabled: MutableState<Boolean>,
    msg: MutableState<String>,
    year: MutableIntState,
    start: MutableState<String>,
    end: MutableState<String>,
    allowMulti: MutableState<Boolean>,
    maxPeople: MutableState<String>,
    fields: MutableState<Set<String>>,
    payment: MutableState<String>,
    successText: MutableState<String>,
    vm: MainViewModel,
    serviceId: Long,
): () -> Unit {
    // The lambda captures the state objects rather than their current values, so each click saves
    // whatever the form holds at that moment.
    return {
        scope.launch {
            // A suspend call cannot run directly inside a click handler, so it runs inside the
            // launched coroutine instead.
            SaveServiceRegistrationConfig(
                options, enabled, msg, year, start, end, allowMulti,
                maxPeople, fields, payment, successText, vm, serviceId,
            )
        }
    }
}
