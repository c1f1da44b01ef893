/*
 * Gives the day grid its own card inside a lazy list item. The card spans the full width less 12dp
 * on each side, with 16dp corners and a 1dp RefLine border.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth
import net.taldalia.xuanmu.data.ContentItem

/**
 * Draws the card that wraps the day grid. Every argument goes unchanged to RefEventCalendarContent, which
 * handles cell layout and date selection.
 */
@Composable
fun LazyItemScope.RefEventDayItem(cells: Int, leading: Int, days: Int, dateMap: Map<LocalDate, List<ContentItem>>, month: MutableState<YearMonth>, selectedDate: MutableState<LocalDate?>) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(1.dp, RefLine)
    ) {
        // month and selectedDate are passed as the same MutableState objects, so writes made
        // inside the grid reach the header and every other reader of those states.
        RefEventCalendarContent(cells, leading, days, dateMap, month, selectedDate)
    }
}
