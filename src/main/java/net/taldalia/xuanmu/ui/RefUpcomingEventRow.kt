/*
 * Renders one upcoming-event card as a vertical stack: an optional preview image across the top,
 * then a padded row of two columns. The left column has a fixed width and shows a shortened start
 * date above an item taken from eventCategoryFallback; the right column takes the remaining width
 * and shows the title, RefEventMetaLine, the time range and the location. Text comes from row, and
 * date, time and location come from e.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.EventMeta

@Composable
internal fun RefUpcomingEventRow(preview: String?, row: ContentItem, e: EventMeta) {
    Column {
        // A null, empty or whitespace-only preview skips the image, so the card begins directly
        // with the padded row.
        if (!preview.isNullOrBlank()) {
            FittedRemoteImage(
                model = preview,
                description = row.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
            )
        }
        Row(
            modifier = Modifier.padding(13.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.width(58.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // takeLast(5) keeps only the final five characters of start_date; a shorter value
                // is shown unchanged.
                Text(
                    e.start_date.takeLast(5),
                    color = RefRed,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    eventCategoryFallback(e).first,
                    modifier = Modifier.padding(top = 4.dp),
                    fontSize = 25.sp,
                )
            }
            // weight(1f) gives this column all width left after the 58dp column, so long titles
            // wrap within it and ellipsize after two lines.
            Column(
                modifier = Modifier.weight(1f).padding(start = 10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    row.title,
                    color = RefText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                RefEventMetaLine(row)
                // Blank parts are dropped before joining, so one time shows without the separator
                // and two show as start～end.
                val time = listOf(e.start_time, e.end_time).filter { it.isNotBlank() }.joinToString("～")
                // When both times are blank the joined string is empty and the time line is
                // omitted.
                if (time.isNotBlank()) Text("🕘 $time", modifier = Modifier.padding(top = 5.dp), color = RefMuted, fontSize = 12.sp)
                if (e.location.isNotBlank()) Text("📍 ${e.location}", modifier = Modifier.padding(top = 3.dp), color = RefMuted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
