/*
 * Lays out one event row in three parts: an optional 82dp thumbnail with rounded corners, a text
 * column with the title, meta line, date and location, and a trailing column with the favorite
 * button and a status chip. The chip is built from the event's start date. Text lines whose values
 * are missing or blank are left out.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

/**
 * A null or blank preview drops the thumbnail and narrows the text column's start padding.
 */
@Composable
internal fun RefEventRowContent(
    preview: String?,
    row: ContentItem,
    vm: MainViewModel,
) {
    Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // Blank strings count as absent, so a whitespace-only preview shows no image.
        if (!preview.isNullOrBlank()) FittedRemoteImage(
            preview,
            row.title,
            Modifier
                .size(82.dp)
                .clip(RoundedCornerShape(10.dp)),
        )
        // weight(1f) gives the text the width left over by the image and trailing column. Start
        // padding is 12dp beside an image and 4dp without one, using the same blank test as the
        // image.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = if (!preview.isNullOrBlank()) 12.dp else 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                row.title, color = RefText, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            RefEventMetaLine(row, false)
            // A null event or null fields become empty strings, so a date with no time leaves a
            // trailing space after the date.
            val date = row.event?.start_date.orEmpty(); val time = row.event?.start_time.orEmpty()
            // The line appears only for a non-blank date, so a time without a date is never shown.
            if (date.isNotBlank()) Text(
                "📅 $date $time",
                modifier = Modifier.padding(top = 5.dp),
                color = RefMuted,
                fontSize = 12.sp
            )
            // A null event or blank location hides the line, and the same null-safe chain is read
            // again for the text.
            if (row.event?.location.orEmpty().isNotBlank()) Text(
                "📍 ${row.event?.location.orEmpty()}",
                modifier = Modifier.padding(top = 3.dp),
                color = RefMuted,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Has no weight, so it keeps its content's width beside the weighted text column.
        Column(horizontalAlignment = Alignment.End) {
            RefFavoriteButton(vm, "events", row)
            // Gets an empty string when the event or its start date is null.
            RefStatusChip(row.event?.start_date.orEmpty())
        }
    }
}
