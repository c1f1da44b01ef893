/*
 * Draws the month header: a back button, a centered title with a one-line hint under it, and a
 * forward button, spread to the row's two ends. Both buttons step the shared month state through
 * PreviousMonthAction or NextMonthAction and then clear selectedDate, so a day picked in one month
 * is never left selected after the view moves. The caller owns both states, and the title reads
 * month.value, so each step redraws the title.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.YearMonth

@Composable
fun LazyItemScope.RefEventCalendarHeader(month: MutableState<YearMonth>, selectedDate: MutableState<LocalDate?>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The month changes first and the selection is cleared second; both writes happen in one
        // click handler.
        TextButton(onClick = { PreviousMonthAction(month)(); selectedDate.value = null }) { Text(" ") }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            // monthValue runs from 1 to 12 and is printed without zero padding.
            Text("${month.value.year} 年 ${month.value.monthValue} 月", color = RefText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text("點選有活動的日期查看當日宮務", color = RefMuted, fontSize = 10.sp)
        }
        TextButton(onClick = { NextMonthAction(month)(); selectedDate.value = null }) { Text(" ") }
    }
}
