/*
 * Renders a heading and then one bordered white card per deity in the palace, each with an
 * optional photo, the name, a joined subtitle and an optional description. The palace is read from
 * palaceState.value during composition, so a new palace value recomposes the cards.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.taldalia.xuanmu.data.Palace

@Composable
internal fun LazyItemScope.PalaceDeityItems(palaceState: State<Palace>) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 5.dp)) {
        Text("奉祀神尊介紹", color = RefRed, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 8.dp))
        // Cards run in ascending order value, and sortedBy is stable, so deities with equal order
        // keep their list order.
        palaceState.value.deity_items.sortedBy { it.order }.forEach { deity ->
            Surface(Modifier.fillMaxWidth().padding(vertical = 5.dp), RoundedCornerShape(12.dp), Color.White, border = BorderStroke(1.dp, RefLine)) {
                Column(Modifier.padding(12.dp)) {
                    // Whitespace-only photo strings also count as blank, so they draw no image.
                    if (deity.photo.isNotBlank()) FittedRemoteImage(deity.photo, deity.name, Modifier.fillMaxWidth())
                    Text(deity.name, color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
                    // Blank parts are dropped before joining, so category "A", blank honorific and
                    // location "B" give "A · B", and all-blank parts give an empty string.
                    val sub = listOf(deity.category_label, deity.honorific, deity.location).filter { it.isNotBlank() }.joinToString(" · ")
                    // An empty subtitle is skipped, so no 4.dp gap is left.
                    if (sub.isNotBlank()) Text(sub, color = RefMuted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
                    if (deity.description.isNotBlank()) NativeRichContent(deity.description, Modifier.fillMaxWidth().padding(top = 6.dp))
                }
            }
        }
    }
}
