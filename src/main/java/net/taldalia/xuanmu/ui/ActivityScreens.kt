package net.taldalia.xuanmu.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.EventMeta
import net.taldalia.xuanmu.service.EventReminderScheduler

/** The event's start date, or null when it is blank or no date. */
internal fun eventStartDate(meta: EventMeta?): LocalDate? = runCatching { LocalDate.parse(meta?.start_date.orEmpty()) }.getOrNull()

/** Days from today to [date] (negative once it is past), or null when it is blank or no date. */
internal fun daysUntil(date: String): Long? = runCatching { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date)) }.getOrNull()

/** The events calendar ("activities"): a month's grid marking the days with events, and the events of the month or of the tapped day. */
@Composable
fun ActivitiesScreen(nav: NavHostController, vm: MainViewModel) {
    val version by vm.activityRefreshVersion.collectAsState()
    val month = remember { mutableStateOf(YearMonth.now()) }
    val selectedDate = remember { mutableStateOf<LocalDate?>(null) }
    var rows by remember { mutableStateOf<List<ContentItem>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(version) {
        runCatching { vm.repo.api.collection("events", perPage = 100) }
            .onSuccess { rows = it.items; error = null }
            .onFailure { e -> error = e.message ?: "讀取失敗" }
    }
    val dateMap = rows.mapNotNull { row -> eventStartDate(row.event)?.let { it to row } }.groupBy({ it.first }, { it.second })
    // Sunday heads the grid, so a month starting on Sunday has no leading blank cells.
    val leading = month.value.atDay(1).dayOfWeek.value % 7
    val days = month.value.lengthOfMonth()
    val shown = selectedDate.value?.let { dateMap[it].orEmpty() }
        ?: dateMap.filterKeys { YearMonth.from(it) == month.value }.toSortedMap().values.flatten()
    LazyColumn(Modifier.fillMaxSize().background(XuanmuCream)) {
        error?.let { item { Text("⚠️ $it", Modifier.fillMaxWidth().padding(14.dp), color = RefRed) } }
        item { RefEventCalendarHeader(month, selectedDate) }
        item { RefEventDayItem(leading + days, leading, days, dateMap, month, selectedDate) }
        items(shown, key = RefEventListKeySelector) { row ->
            Card(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 5.dp).clickable(onClick = NavigateToEventDetail(nav, row)),
                RoundedCornerShape(16.dp), CardDefaults.cardColors(Color.White), border = BorderStroke(1.dp, RefLine),
            ) { RefEventRowContent(row.image ?: firstImageUrl(row.content), row, vm) }
        }
        if (shown.isEmpty() && error == null) item { Text("目前沒有資料", Modifier.fillMaxWidth().padding(28.dp), color = RefMuted) }
    }
}

/** Whether an event that starts on [startDate] is still to come, today or over. */
@Composable
fun RefStatusChip(startDate: String) {
    val days = daysUntil(startDate) ?: return
    val (label, color) = when {
        days > 0 -> "即將舉行" to RefRed
        days == 0L -> "今日" to RefRed
        else -> "已結束" to RefMuted
    }
    Surface(Modifier.padding(top = 4.dp), RoundedCornerShape(12.dp), RefGoldSoft) {
        Text(label, Modifier.padding(horizontal = 8.dp, vertical = 3.dp), color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun categoryBadge(icon: String, label: String) {
    Text("$icon $label", Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = RefText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

@Composable
fun daysBadge(days: Long) {
    val text = when {
        days > 0 -> "還有 $days 天"
        days == 0L -> "就是今天"
        else -> "已結束"
    }
    Text(text, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = if (days >= 0) RefRed else RefMuted, fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

@Composable
fun RowScope.reminderLabel(scheduled: Boolean, label: String) {
    Text(if (scheduled) "✓ $label" else label, color = if (scheduled) RefRed else RefText, fontSize = 12.sp)
}

@Composable
fun RowScope.albumButtonLabel(meta: EventMeta) {
    Text("🖼️ ${meta.album_title.ifBlank { "活動花絮" }}", color = RefText)
}

/** Sets the reminder [lead] days before the event, or cancels it when it is [scheduled]; [state] tells the outcome. */
fun reminderClick(scheduled: Boolean, context: Context, item: ContentItem, lead: Int, label: String, state: MutableState<String>) {
    state.value = when {
        scheduled -> { EventReminderScheduler.cancel(context, item.id, lead); "已取消「$label」提醒" }
        EventReminderScheduler.schedule(context, item, lead) -> "已設定「$label」提醒"
        else -> "「$label」的提醒時間已過"
    }
}

fun openAlbum(nav: NavController, meta: EventMeta) = nav.navigate("album/${meta.album_id}")

fun openYoutube(context: Context, meta: EventMeta) = openExternal(context, meta.youtube)
