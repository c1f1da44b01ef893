/*
 * Draws a card in a lazy list that shows each APK candidate held in shared state, with its name,
 * size and modified time, and makes each row tappable. A tap builds a CandidateChooseAction from
 * the row's candidate plus the same scope and state holders, and rows ignore taps while busy is
 * true; humanSize and formatTime build each row's grey detail line.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.LatestApkItem(
    candidates: MutableState<List<ApkCandidate>>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    status: MutableState<String>,
    selected: MutableState<ApkCheck?>,
    uploadId: MutableState<Int>,
    context: Context
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("最近完成 APK", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // The note only describes the list; this composable draws candidates.value as given
            // and filters nothing.
            Text("只列最近 5 個 .apk；已排除 .pending-*、資料夾與 0-byte 暫存檔。", modifier = Modifier.padding(top = 4.dp), color = Color.Gray, fontSize = 12.sp)
            // Reading candidates.value here redraws the card whenever the list is replaced; an
            // empty list leaves only the title and note.
            candidates.value.forEach { c ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !busy.value, onClick = CandidateChooseAction(c, scope, busy, status, selected, uploadId, context))
                        .padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(c.name, fontWeight = FontWeight.SemiBold)
                    Text("${humanSize(c.size)} · ${formatTime(c.modified)}", color = Color.Gray, fontSize = 12.sp)
                }
                HorizontalDivider()
            }
        }
    }
}

/** A file size in B, KB or MB. */
internal fun humanSize(size: Long): String = when {
    // Each unit starts at its own power of 1024, so 1536 bytes gives "1.5 KB" and 1048576 gives
    // "1.0 MB".
    size >= 1024 * 1024 -> "%.1f MB".format(size / 1024.0 / 1024.0)
    size >= 1024 -> "%.1f KB".format(size / 1024.0)
    else -> "$size B"
}

/** A file's modified time, to the minute. */
internal fun formatTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN).format(Date(millis))
