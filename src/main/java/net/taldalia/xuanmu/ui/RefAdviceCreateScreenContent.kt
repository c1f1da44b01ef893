/*
 * Renders a form for drafting a text entry (title, body, optional excerpt, pinned and publish-now
 * switches, optional cover image) whose inputs read from and write straight into MutableState
 * holders supplied by the caller, so the caller owns the draft and each keystroke or toggle
 * triggers recomposition. The publish switch appears only when canPublish is true, and the cover
 * picker and preview only when canMedia is true. Hidden controls leave their state as it was. This
 * code only reads coverUri, so the preview appears once something else sets it.
 */
package net.taldalia.xuanmu.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Keeps no state of its own: every value it shows or edits comes in through these constructor
 * parameters.
 */
class RefAdviceCreateScreenContent(
    private val canPublish: Boolean,
    private val canMedia: Boolean,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val excerpt: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val publishNow: MutableState<Boolean>,
    private val picker: ManagedActivityResultLauncher<String, Uri?>,
    private val coverUri: MutableState<Uri?>
) {

    /**
     * Declared as an operator so an instance can be called like a composable function, e.g.
     * screenContent().
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(14.dp)) {
            Text("勸世文內容", color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            OutlinedTextField(value = title.value, onValueChange = { title.value = it }, label = { Text("標題") }, modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp), singleLine = true)
            // minLines = 8 sets a starting height; the field still grows as more lines are typed.
            OutlinedTextField(
                value = content.value,
                onValueChange = { content.value = it },
                label = { Text("內容") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                minLines = 8,
            )
            OutlinedTextField(
                value = excerpt.value,
                onValueChange = { excerpt.value = it },
                label = { Text("摘要（可選）") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                minLines = 2,
            )
            // weight(1f) gives the label all leftover width, which pushes the switch to the right
            // edge.
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("置頂", color = RefText, modifier = Modifier.weight(1f))
                Switch(checked = pinned.value, onCheckedChange = { pinned.value = it })
            }
            if (canPublish) {
                // Unlike the pinned row above, this row has no top padding.
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("立即發布", color = RefText, modifier = Modifier.weight(1f))
                    Switch(checked = publishNow.value, onCheckedChange = { publishNow.value = it })
                }
            }
            if (canMedia) {
                OutlinedButton(
                    onClick = { picker.launch("image/*") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                ) { Text(if (coverUri.value == null) "選擇封面圖" else "已選：${coverUri.value}") }
                // While coverUri is null, let skips this block, so no preview is drawn.
                coverUri.value?.let {
                    // ContentScale.Fit scales the whole image to fit the 180dp-high box without
                    // cropping.
                    AsyncImage(model = it, contentDescription = "勸世文封面", modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .padding(top = 8.dp), contentScale = ContentScale.Fit)
                }
            }
        }
    }
}
