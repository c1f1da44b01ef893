/*
 * Shows one event's detail card: a category badge and a days badge, the date, lunar label and
 * location, reminder buttons for events not yet past, and album and YouTube buttons. Each section
 * appears only when its data is present. Reminder state comes from EventReminderScheduler. Clicks
 * pass the shared reminderMessage state to reminderClick, and its text is shown under the buttons.
 */
package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.EventMeta
import net.taldalia.xuanmu.service.EventReminderScheduler

/**
 * Implements a composable function type, so an instance can be passed wherever composable content
 * is expected. All inputs are fixed at construction except reminderMessage, which is read during
 * composition.
 */
internal class RefDetailEventContent(
    private val meta: EventMeta,
    private val days: Long,
    private val catIcon: String,
    private val catLabel: String,
    private val context: Context,
    private val item: ContentItem,
    private val reminderMessage: MutableState<String>,
    private val nav: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(shape = RoundedCornerShape(18.dp), color = RefGoldSoft) {
                    categoryBadge(catIcon, catLabel)
                }
                // The weighted spacer takes the leftover width, which pushes the days badge to the
                // right edge.
                Spacer(Modifier.weight(1f))
                // The background depends on the sign of days: zero or positive uses one colour,
                // negative uses another.
                Surface(
                    shape = RoundedCornerShape(18.dp),
                    color = if (days >= 0) Color(0xFFFFEFE7) else Color(0xFFF0EFED),
                ) {
                    daysBadge(days)
                }
            }
            // Each detail line is drawn only when its field is non-blank. start_time is printed
            // after the date whenever the date is present.
            if (meta.start_date.isNotBlank()) Text("📅 ${meta.start_date} ${meta.start_time}", modifier = Modifier.padding(top = 10.dp), color = RefText)
            if (meta.lunar_label.isNotBlank()) Text("🌙 ${meta.lunar_label}", modifier = Modifier.padding(top = 5.dp), color = RefMuted)
            if (meta.location.isNotBlank()) Text("📍 ${meta.location}", modifier = Modifier.padding(top = 5.dp), color = RefMuted)
            // Reminders appear only for days >= 0. For example, days = 0 shows them, but days = -1
            // hides the whole section, including the message.
            if (days >= 0) {
                Text("🔔 活動提醒", modifier = Modifier.padding(top = 12.dp, bottom = 5.dp), color = RefText, fontWeight = FontWeight.Bold)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // Each lead is a count of days before the event: 7, 1 and 0. Each pair becomes
                    // one equal-width button.
                    listOf(7 to "前 7 天", 1 to "前 1 天", 0 to "當天").forEach { (lead, label) ->
                        val scheduled = EventReminderScheduler.isScheduled(context, item.id, lead)
                        // The onClick lambda captures the scheduled value read during this
                        // composition.
                        OutlinedButton(onClick = { reminderClick(scheduled, context, item, lead, label, reminderMessage) }, modifier = Modifier.weight(1f), contentPadding = PaddingValues(horizontal = 4.dp, vertical = 7.dp)) {
                            reminderLabel(scheduled, label)
                        }
                    }
                }
                if (reminderMessage.value.isNotBlank()) Text(reminderMessage.value, modifier = Modifier.padding(top = 5.dp), color = RefRed, fontSize = 11.sp)
            }
            // A non-positive album_id hides the album button.
            if (meta.album_id > 0) {
                OutlinedButton(onClick = { openAlbum(nav, meta) }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    albumButtonLabel(meta)
                }
            }
            if (meta.youtube.isNotBlank()) {
                OutlinedButton(onClick = { openYoutube(context, meta) }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    Text("▶ YouTube", color = RefText)
                }
            }
        }
    }
}
