/*
 * Checks the taxi request form and, once it is complete, sends it with vm.repo.api.createTrip and
 * opens the new trip's "track/<token>" route. The form lives in MutableStates that the screen
 * owns, so the action and the label helpers read the values current at the time of the call. On
 * invoke, the first missing field writes its message and stops. Otherwise submitting and a pending
 * message are set, the request runs on the given scope, and submitting is cleared after either a
 * success or a failure.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.taldalia.xuanmu.data.TaxiCreateBody

fun requestSubmitting(s: MutableState<Boolean>): Boolean = s.value

fun requestMessage(s: MutableState<String>): String = s.value

/**
 * Returns button content that reads submitting only when it is composed, so the label switches as
 * soon as the state changes.
 */
fun TaxiRequestButtonLabel(submitting: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    Text(if (submitting.value) "送出中…" else "送出叫車")
}

/** Sends the request form and opens the new trip's tracking page. */
class TaxiRequestSubmitAction(
    private val scope: CoroutineScope,
    private val pickup: MutableState<String>,
    private val destination: MutableState<String>,
    private val message: MutableState<String>,
    private val submitting: MutableState<Boolean>,
    private val context: Context,
    private val pickupLat: MutableState<Double?>,
    private val pickupLng: MutableState<Double?>,
    private val destinationLat: MutableState<Double?>,
    private val destinationLng: MutableState<Double?>,
    private val vm: MainViewModel,
    private val name: MutableState<String?>,
    private val contact: MutableState<String?>,
    private val now: MutableState<Boolean>,
    private val scheduled: MutableState<String?>,
    private val passengerCount: MutableState<String>,
    private val note: MutableState<String?>,
    private val nav: NavController,
) : () -> Unit {
    /**
     * Because the class implements () -> Unit, an instance can be passed straight in as a click
     * handler. Each call reads the states afresh, so one instance stays valid while the user
     * edits.
     */
    override fun invoke() {
        // The four labels TaxiCreateBody requires, and the time of a scheduled trip, are asked for here.
        val missing = when {
            // Only the first failing check is reported, in this order. An untouched form therefore
            // shows the name and contact message, even though pickup and destination are also
            // blank.
            name.value.isNullOrBlank() || contact.value.isNullOrBlank() -> "請填寫姓名與聯絡電話"
            pickup.value.isBlank() -> "請填寫上車地點"
            destination.value.isBlank() -> "請填寫目的地"
            // A time is needed only for a reservation. A trip set to now passes even if scheduled
            // still holds an earlier text.
            !now.value && scheduled.value.isNullOrBlank() -> "請填寫出發時間"
            else -> null
        }
        if (missing != null) {
            message.value = missing
            return
        }
        // Set before the launch so that the label changes at once, while the request is still
        // pending.
        submitting.value = true
        message.value = "叫車送出中…"
        scope.launch {
            runCatching {
                // Any exception from the call becomes a failure. Mapping: a trip set to now sends
                // an empty scheduledAt. A passenger count of "" or "abc" gives null from
                // toIntOrNull and falls back to 1, while " 3 " becomes 3. Coordinates that were
                // never resolved go out as null.
                vm.repo.api.createTrip(
                    TaxiCreateBody(
                        requesterName = name.value.orEmpty().trim(),
                        contact = contact.value.orEmpty().trim(),
                        pickupLabel = pickup.value.trim(),
                        destinationLabel = destination.value.trim(),
                        serviceType = if (now.value) "now" else "reservation",
                        scheduledAt = if (now.value) "" else scheduled.value.orEmpty().trim(),
                        passengerCount = passengerCount.value.trim().toIntOrNull() ?: 1,
                        note = note.value.orEmpty().trim(),
                        pickupLat = pickupLat.value,
                        pickupLng = pickupLng.value,
                        destinationLat = destinationLat.value,
                        destinationLng = destinationLng.value,
                    )
                )
            }.onSuccess {
                // Cleared before navigating, so the form shows no old text when the user returns
                // to it.
                message.value = ""
                nav.navigate("track/${it.token}")
            }.onFailure { message.value = "叫車失敗：${it.message}" }
            // Runs after either branch, so the label always returns to its idle text.
            submitting.value = false
        }
    }
}
