/*
 * Renders an editor for appointment settings inside a lazy list item. It reads and writes four
 * caller-owned state holders directly, so the caller sees each edit at once and recomposition
 * follows from those writes. Weekday chips toggle members of a set, two text fields hold the start
 * and end text as typed, and a fixed row of chips picks the slot length. Nothing is parsed or
 * validated here.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item block; the body
 * itself uses nothing from that scope.
 */
@Composable
fun LazyItemScope.ConsultSettingsItem(
    weekdays: MutableState<Set<Int>>,
    start: MutableState<String>,
    end: MutableState<String>,
    slotMinutes: MutableIntState
) {
    Column(Modifier.padding(16.dp)) {
        Text("固定開放星期", fontWeight = FontWeight.Bold)
        LazyRow(contentPadding = PaddingValues(top = 6.dp)) {
            // The numbers 1 to 7 are what get stored in weekdays; weekNames is indexed by day
            // minus one, so day 1 shows the first name and day 7 the last.
            val days = listOf(1, 2, 3, 4, 5, 6, 7)
            val weekNames = listOf("日", "一", "二", "三", "四", "五", "六")
            itemsIndexed(days) { _, day ->
                val selected = day in weekdays.value
                FilterChip(
                    selected = selected,
                    onClick = {
                        weekdays.value = weekdays.value.toMutableSet().apply {
                            // A new set is built and assigned rather than mutating the current
                            // one, since assigning a new value to the MutableState is what
                            // triggers recomposition; selected is captured from the same
                            // composition, so the toggle matches what the chip shows.
                            if (selected) remove(day) else add(day)
                        }
                    },
                    label = { Text("週${weekNames[(day - 1) % 7]}") },
                    modifier = Modifier.padding(horizontal = 3.dp)
                )
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp), Arrangement.Start, Alignment.Top
        ) {
            // Times stay raw strings; any format check falls to whoever reads start and end.
            OutlinedTextField(
                value = start.value,
                onValueChange = { start.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("預約開始") },
                singleLine = true
            )
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = end.value,
                onValueChange = { end.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("預約結束") },
                singleLine = true
            )
        }

        Text("每格分鐘", Modifier.padding(top = 10.dp), fontWeight = FontWeight.Bold)
        Row(
            Modifier
                .fillMaxWidth(), Arrangement.Start, Alignment.Top
        ) {
            // Only 15, 30 or 60 can be picked; if slotMinutes holds another value, no chip appears
            // selected until one is tapped. Weight 1f splits the row width equally among the three
            // chips.
            listOf(15, 30, 60).forEach { x ->
                val selected = slotMinutes.intValue == x
                FilterChip(
                    selected = selected,
                    onClick = { slotMinutes.intValue = x },
                    label = { Text("${x}分鐘") },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 3.dp)
                )
            }
        }
    }
}
