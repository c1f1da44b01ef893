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

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen's shared state and launchers so the card and its click handlers use the same
 * values; reading these MutableState values here recomposes the card when they change.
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
                // The hint depends only on whether a folder URI is stored: set, or first-time
                // instructions.
                val s = if (treeUri.value != null && treeUri.value.toString() != null) "已設定；App 會記住此資料夾。" else "尚未設定。第一次請選「內部共用儲存空間 → MBSC APK Builder」。"
                Text(s, modifier = Modifier.padding(top = 5.dp), color = Color.Gray)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Disabled while busy so no picker opens during a running operation; the label
                    // changes once a folder exists.
                    Button(onClick = SingletonLambda8(folderLauncher, treeUri), enabled = !busy.value, content = { Text(if (treeUri.value == null) "選擇內部共享儲存資料夾" else "重新選擇 APK 資料夾") })
                    // Reading the list needs a chosen folder, so this stays disabled until treeUri
                    // is set and nothing is busy.
                    OutlinedButton(onClick = SingletonLambda9(treeUri, scope, candidates, busy, status, context), enabled = !busy.value && treeUri.value != null, content = { Text("讀取清單") })
                }
                OutlinedButton(onClick = SingletonLambda10(fileLauncher), modifier = Modifier.padding(top = 8.dp), enabled = !busy.value, content = { Text("檢查其他檔案") })
            }
        })
    }
}
