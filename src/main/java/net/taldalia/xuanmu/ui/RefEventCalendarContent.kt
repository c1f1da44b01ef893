/*
 * Draws one month as a calendar grid: a Sunday-first weekday header, then rows of seven
 * equal-width cells. Each cell's position, shifted by the leading offset, becomes a day number.
 * Cells outside the month render as blank spacers. Days that have items are clickable and show up
 * to three category markers. Today gets a red circle, and the date held in selectedDate gets a
 * soft gold background.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.YearMonth
import net.taldalia.xuanmu.data.ContentItem

@Composable
internal fun RefEventCalendarContent(
    cells: Int,
    leading: Int,
    days: Int,
    dateMap: Map<LocalDate, List<ContentItem>>,
    month: MutableState<YearMonth>,
    selectedDate: MutableState<LocalDate?>,
) {
    Column(Modifier.padding(10.dp)) {
        Row(Modifier.fillMaxWidth()) {
            for (w in listOf("日", "一", "二", "三", "四", "五", "六")) {
                // Each label takes weight 1f, matching the day cells below, so headers line up
                // with their columns.
                Text(w, Modifier.weight(1f), color = RefMuted, fontSize = 12.sp, textAlign = TextAlign.Center)
            }
        }
        // Rounds up to whole weeks: cells = 35 gives 41 / 7 = 5 rows, while cells = 36 gives 6
        // rows.
        val totalRows = ((cells + 6) / 7)
        for (r in 0 until totalRows) {
            Row(Modifier.fillMaxWidth()) {
                for (c in 0 until 7) {
                    val idx = r * 7 + c
                    // With leading = 3, cells 0 to 2 give days -2 to 0 and stay blank, and cell 3
                    // becomes day 1.
                    val day = idx - leading + 1
                    // Cells outside the month's days stay blank
                    if (day in 1..days) {
                        // YearMonth.atDay throws for a day past the month's length, so days must
                        // not exceed the length of month.value.
                        val d = month.value.atDay(day)
                        val dayItems = dateMap[d].orEmpty()
                        val selected = selectedDate.value == d
                        // LocalDate.now() uses the system default zone and is read again for every
                        // cell on each recomposition.
                        val today = d == LocalDate.now()
                        // Clipping comes before clickable so the ripple follows the rounded shape.
                        // Clicks are disabled on days without items, so those dates cannot be
                        // selected from here.
                        Column(
                            modifier = Modifier.weight(1f).height(58.dp).clip(RoundedCornerShape(12.dp)).clickable(enabled = dayItems.isNotEmpty(), onClick = DaySelectClick(selected, d, selectedDate)).background(if (selected) RefGoldSoft else Color.Transparent),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Box(
                                Modifier.padding(top = 5.dp).size(30.dp).clip(CircleShape).background(if (today) RefRed else Color.Transparent),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(day.toString(), color = if (today) Color.White else RefText, fontSize = 13.sp, fontWeight = if (today) FontWeight.Bold else FontWeight.Normal)
                            }
                            if (dayItems.isNotEmpty()) {
                                Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                                    // Shows at most three markers, so a day with five items still
                                    // shows three.
                                    dayItems.take(3).forEach { item ->
                                        Text(eventCategoryFallback(item.event).first, fontSize = 8.sp)
                                    }
                                }
                            }
                        }
                    } else {
                        // The spacer has the same weight and height as a day cell, keeping columns
                        // aligned and rows an even height.
                        Spacer(Modifier.weight(1f).height(58.dp))
                    }
                }
            }
        }
    }
}
