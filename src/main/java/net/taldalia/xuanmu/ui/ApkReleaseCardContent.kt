/*
 * Draws a release settings card whose fields and buttons read and write MutableState values passed
 * in by the caller, so every edit triggers recomposition wherever that state is read. The notes
 * field and the force switch write their state through small function classes. The upload button
 * hands notes, flag and the chosen APK to PublishClick, which runs the request on a coroutine and
 * writes the reply back into the shared state. The busy flag set during that request disables both
 * buttons until it ends.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ApkReleaseCardContent(
    private val notes: MutableState<String>,
    private val forceUpdate: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val selected: MutableState<ApkCheck?>,
    private val status: MutableState<String>,
    private val vm: MainViewModel,
    private val uploadId: MutableState<Int>,
    private val serverStatus: MutableState<String>,
    private val confirmPublish: MutableState<Boolean>
) {
    /**
     * Declared as a ColumnScope extension so the caller places the card inside its own column. The
     * card then lays out its own padded Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("發布設定", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = notes.value,
                onValueChange = remember { NotesChange(notes) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { NotesLabel() },
                minLines = 2,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("強制更新")
                    Text(
                        "開啟時最低版本自動鎖到本次 Code。",
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
                Switch(
                    checked = forceUpdate.value,
                    onCheckedChange = remember { ForceUpdateChange(forceUpdate) }
                )
            }
            Button(
                onClick = PublishClick(
                    scope,
                    selected,
                    busy,
                    status,
                    vm,
                    uploadId,
                    notes,
                    forceUpdate,
                    serverStatus
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                enabled = !busy.value
            ) {
                PublishLabel(uploadId)
            }
            Button(
                onClick = remember { ConfirmPublishToggle(confirmPublish) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                enabled = !busy.value
            ) {
                PublishConfirmLabel()
            }
            // A positive id means an earlier upload succeeded; zero means none has been stored
            // yet.
            if (uploadId.value > 0) {
                Text(
                    text = "已取得 Upload ID：${uploadId.value}，可不重傳 APK 直接發布。",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Function class used as the text field's change callback; it copies each new value into the
 * shared notes state.
 */
class NotesChange(private val notes: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        notes.value = value
    }
}

@Composable
fun NotesLabel() = Text("發布說明")

/**
 * Switch callback that copies the checked value into the shared forceUpdate state.
 */
class ForceUpdateChange(private val forceUpdate: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        forceUpdate.value = value
    }
}

/**
 * Sends the chosen APK with the notes and the force flag: [action] "upload" keeps it on the server under an
 * upload id, "publish" makes it the release the update check offers.
 */
internal class PublishClick(
    private val scope: CoroutineScope,
    private val selected: MutableState<ApkCheck?>,
    private val busy: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val vm: MainViewModel,
    private val uploadId: MutableState<Int>,
    private val notes: MutableState<String>,
    private val forceUpdate: MutableState<Boolean>,
    private val serverStatus: MutableState<String>,
    private val action: String = "upload",
) : () -> Unit {
    /**
     * Stops before any network work unless an APK is selected and its check passed. For example, a
     * selected APK with passed false only sets the prompt text.
     */
    override fun invoke() {
        val apk = selected.value
        if (apk == null || !apk.passed) {
            status.value = "請先選擇檢查通過的 APK"
            return
        }
        // Set before launching so the buttons are disabled at once, not after the coroutine
        // starts.
        busy.value = true
        status.value = if (action == "publish") "發布中…" else "上傳中…"
        scope.launch {
            // The request runs on the IO dispatcher, and runCatching turns any thrown error into
            // the failure branch.
            runCatching { withContext(Dispatchers.IO) { submitApkRelease(vm, action, apk, uploadId, notes, forceUpdate) } }
                .onSuccess {
                    // Only an upload stores the returned id. A publish leaves the earlier id in
                    // place.
                    if (action == "upload") uploadId.value = it.optInt("uploadId")
                    serverStatus.value = it.optString("message")
                    status.value = if (action == "publish") "已發布" else "已上傳"
                }
                .onFailure { status.value = "失敗：${it.message}" }
            // Runs after either branch, so the buttons are enabled again whether the request
            // succeeded or failed.
            busy.value = false
        }
    }
}

/**
 * Shows the re-upload label once uploadId is positive.
 */
@Composable
fun PublishLabel(uploadId: MutableState<Int>) = Text(if (uploadId.value > 0) "重新上傳 APK" else "上傳 APK")

/**
 * Each click inverts the flag, so two clicks return it to its first value.
 */
class ConfirmPublishToggle(private val confirmPublish: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmPublish.value = !confirmPublish.value
    }
}

@Composable
fun PublishConfirmLabel() = Text("確認發布…")
