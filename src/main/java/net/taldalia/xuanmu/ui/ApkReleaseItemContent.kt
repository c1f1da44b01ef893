/*
 * Shows a card in a lazy list with three buttons: pick an APK folder through the document-tree
 * picker, list the newest APKs in that folder, or pick one APK file. The card and its click
 * handlers share the caller's state holders (treeUri, busy, candidates, status), so a write from a
 * handler recomposes the card with new labels and enabled flags. Listing runs on the IO dispatcher
 * inside the caller's scope and writes candidates and status back. While busy is true, all three
 * buttons are disabled.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.documentfile.provider.DocumentFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor takes state holders rather than plain values, so each recomposition reads
 * current values and the handlers write into the same holders the caller observes.
 */
internal class ApkReleaseItemContent(
    private val treeUri: MutableState<Uri?>,
    private val folderLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val candidates: MutableState<List<ApkCandidate>>,
    private val status: MutableState<String>,
    private val context: Context,
    private val fileLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        Card(modifier = Modifier.fillMaxWidth(), content = {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("MBSC APK 資料夾", fontWeight = FontWeight.Bold, fontSize = 18.sp)
                // Only whether a tree URI is set matters here; null means no folder has been
                // chosen yet.
                val s = if (treeUri.value != null) "已設定；App 會記住此資料夾。" else "尚未設定。第一次請選「內部共用儲存空間 → MBSC APK Builder」。"
                Text(s, modifier = Modifier.padding(top = 5.dp), color = Color.Gray)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The label switches between first-choice and re-choose wording on the same
                    // null test as the hint above.
                    Button(onClick = ApkFolderPickClick(folderLauncher, treeUri), enabled = !busy.value, content = { Text(if (treeUri.value == null) "選擇內部共享儲存資料夾" else "重新選擇 APK 資料夾") })
                    // Listing needs a folder and an idle state; the handler also returns early on
                    // a null URI, so a click that races a reset does nothing.
                    OutlinedButton(onClick = ApkFolderListClick(treeUri, scope, candidates, busy, status, context), enabled = !busy.value && treeUri.value != null, content = { Text("讀取清單") })
                }
                // Picking a single file needs no folder, so only busy disables it.
                OutlinedButton(onClick = ApkFilePickClick(fileLauncher), modifier = Modifier.padding(top = 8.dp), enabled = !busy.value, content = { Text("檢查其他檔案") })
            }
        })
    }
}

/** Opens the folder picker, starting at the folder chosen before. */
internal class ApkFolderPickClick(
    private val folderLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    private val treeUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() = folderLauncher.launch(treeUri.value)
}

/** Lists the chosen folder's five newest APKs, leaving out folders, .pending-* and 0-byte files. */
internal class ApkFolderListClick(
    private val treeUri: MutableState<Uri?>,
    private val scope: CoroutineScope,
    private val candidates: MutableState<List<ApkCandidate>>,
    private val busy: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The URI is copied into a local before the coroutine starts, so the listing works on the
        // folder that was set at click time.
        val tree = treeUri.value ?: return
        // Setting busy before launching disables the buttons until the coroutine clears it at the
        // end.
        busy.value = true
        status.value = "讀取清單中…"
        scope.launch {
            // Any exception thrown while listing becomes a failure status instead of escaping the
            // coroutine.
            runCatching {
                withContext(Dispatchers.IO) {
                    // A null tree document yields an empty list, which reaches onSuccess and shows
                    // the no-APK message; the name test ignores case, so App.APK is kept and
                    // .pending-a.apk is dropped; with eight matching files, the five with the
                    // latest lastModified are kept, newest first.
                    DocumentFile.fromTreeUri(context, tree)?.listFiles().orEmpty()
                        .filter { f -> f.isFile && f.length() > 0 && f.name.orEmpty().let { it.endsWith(".apk", true) && !it.startsWith(".pending-") } }
                        .sortedByDescending { it.lastModified() }
                        .take(5)
                        .map { ApkCandidate(it.uri, it.name.orEmpty(), it.length(), it.lastModified()) }
                }
            }.onSuccess {
                // Candidates are replaced only on success; after a failure the previous list stays
                // shown.
                candidates.value = it
                status.value = if (it.isEmpty()) "資料夾內沒有 APK" else "找到 ${it.size} 個 APK"
            }.onFailure { status.value = "無法讀取資料夾：${it.message}" }
            // This line runs after either outcome, so busy is cleared on success and on failure.
            busy.value = false
        }
    }
}

/** Opens the file picker for one APK. */
internal class ApkFilePickClick(
    private val fileLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
) : () -> Unit {
    /**
     * The MIME type limits the document picker to Android package archives.
     */
    override fun invoke() = fileLauncher.launch(arrayOf("application/vnd.android.package-archive"))
}
