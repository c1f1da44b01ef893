/*
 * Renders a full-width text field for a video link as a lazy list item; the text lives in youtube
 * and any typed string is stored as is, with no link check here.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.YoutubeFieldItem(youtube: MutableState<String>) {
            OutlinedTextField(
                value = youtube.value,
                onValueChange = { youtube.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("视频链接") }
            )
}
