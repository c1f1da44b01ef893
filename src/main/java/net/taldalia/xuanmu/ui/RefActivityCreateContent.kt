/*
 * Builds the cover image and publishing settings section of an activity creation form in Jetpack
 * Compose. The caller owns every value as a MutableState. Controls read those values on each
 * recomposition and write user changes straight back. canMedia and canPublish decide whether the
 * cover picker and the draft or publish choice appear at all.
 */
package net.taldalia.xuanmu.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds no state of its own. Every edit lands in the caller's MutableState objects, so the caller
 * reads the results after the user interacts.
 */
internal class RefActivityCreateContent(
    private val canMedia: Boolean,
    private val canPublish: Boolean,
    private val coverPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val coverUri: MutableState<Uri?>,
    private val youtube: MutableState<String>,
    private val featuredHome: MutableState<Boolean>,
    private val pinned: MutableState<Boolean>,
    private val publishNow: MutableState<Boolean>,
) {
    /**
     * Being an invoke operator, an instance is called like a composable function, for example
     * content().
     */
    @Composable operator fun invoke() {
        Column(modifier = Modifier.padding(14.dp)) {
            Text("封面與發布設定", color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            if (canMedia) {
                OutlinedButton(
                    onClick = { coverPicker.launch("image/*") },
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp)
                ) { Text(if (coverUri.value == null) "選擇活動封面" else "重新選擇活動封面") }
                // The preview renders only while coverUri is non-null, and it passes the Uri as a
                // string.
                coverUri.value?.let { FittedRemoteImage(it.toString(), "活動封面預覽", Modifier.fillMaxWidth().height(180.dp).padding(top = 8.dp).clip(RoundedCornerShape(10.dp))) }
            } else Text("目前帳號沒有活動照片上傳權限。", color = RefMuted, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
            // remember keeps one setter lambda across recompositions. The text is stored exactly
            // as typed, with no URL check.
            OutlinedTextField(youtube.value, remember { { v: String -> youtube.value = v } }, label = { Text("YouTube 影片網址") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The two checkboxes are independent, so both can be true at once.
                Checkbox(featuredHome.value, remember { { v: Boolean -> featuredHome.value = v } })
                Text("首頁推薦", modifier = Modifier.weight(1f))
                Checkbox(pinned.value, remember { { v: Boolean -> pinned.value = v } })
                Text("置頂活動")
            }
            // Without publish rights, publishNow is neither shown nor changed, so it keeps
            // whatever value the caller set.
            if (canPublish) {
                Row(Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text("儲存狀態", color = RefText, modifier = Modifier.weight(1f))
                    // Both chips derive their selection from the single publishNow boolean, so
                    // exactly one is always selected.
                    FilterChip(selected = !publishNow.value, onClick = remember { { publishNow.value = false } }, label = { Text("草稿") })
                    Spacer(Modifier.width(8.dp))
                    FilterChip(selected = publishNow.value, onClick = remember { { publishNow.value = true } }, label = { Text("立即公開") })
                }
            } else Text("此帳號只能建立草稿，需由具有發布權限的人員後續發布。", color = RefMuted, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
        }
    }
}
