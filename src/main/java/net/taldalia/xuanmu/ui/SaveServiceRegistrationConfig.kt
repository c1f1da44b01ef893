/*
 * Checks the registration form, builds a save request from its state and sends it through the view
 * model's API. It then writes the outcome back into the same state. Progress, validation and error
 * text all go to msg. On success, the editable option list is replaced by the options in the
 * response.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import net.taldalia.xuanmu.data.ServiceRegistrationConfigSave
import net.taldalia.xuanmu.data.ServiceRegistrationOptionSave

internal suspend fun SaveServiceRegistrationConfig(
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
) {
    // The check applies only while registration is enabled, so a disabled config saves even
    // without titled options. An empty list also counts as all blank, so it is rejected when
    // enabled.
    if (enabled.value && options.all { it.title.isBlank() }) {
        msg.value = "請至少新增一個服務項目。"
    } else {
        // This is set before the request, so it shows while the call is suspended.
        msg.value = "儲存中…"
        // Fee mode, top-level fee and quota are always sent as free, 0 and 0. Max people falls
        // back to 10 when not a number, then is clamped, so "50" becomes 30 and "0" becomes 1.
        val cfg = ServiceRegistrationConfigSave(
            enabled = enabled.value,
            year = year.intValue,
            start = start.value.trim(),
            end = end.value.trim(),
            fee_mode = "free",
            fee = 0.0,
            quota = 0,
            allow_multi = allowMulti.value,
            max_people = (maxPeople.value.toIntOrNull() ?: 10).coerceIn(1, 30),
            fields = fields.value.toList(),
            payment_note = payment.value.trim(),
            success_text = successText.value.trim(),
            // Options without a title are not sent.
            service_options = options.filter { it.title.isNotBlank() }.map {
                // Unparseable fee or quota text is sent as 0 rather than blocking the save; only a
                // fixed fee sends its amount.
                ServiceRegistrationOptionSave(
                    id = it.id,
                    title = it.title.trim(),
                    fee_mode = it.feeMode,
                    fee = if (it.feeMode == "fixed") it.fee.toDoubleOrNull() ?: 0.0 else 0.0,
                    quota = it.quota.toIntOrNull() ?: 0,
                    enabled = it.enabled,
                )
            },
        )
        // runCatching sends any exception thrown by the call to the failure branch, where regError
        // turns it into the status text.
        runCatching { vm.repo.api.saveServiceRegistrationConfig(serviceId, cfg) }.onSuccess { res ->
            res.registration?.let { reg ->
                options.clear()
                // The list is replaced only when the response holds a registration; otherwise the
                // drafts stay as typed. Fee and quota are turned back into text with toString, and
                // the server's open flag becomes enabled.
                options.addAll(
                    reg.service_options.map { o ->
                        OptionDraft(
                            id = o.id,
                            title = o.title,
                            feeMode = o.fee_mode,
                            fee = o.fee.toString(),
                            quota = o.quota.toString(),
                            enabled = o.open,
                        )
                    }
                )
            }
            // This message is set even when the response carried no registration.
            msg.value = "線上報名設定已同步網站與 App"
        }.onFailure { e ->
            msg.value = regError(e)
        }
    }
}
