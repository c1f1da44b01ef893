/*
 * As the staff user, closes a weekday, sets 60-minute slots, adds a provider with a daily capacity
 * of 3, and closes one date. It checks the store, then opens next month on the booking page. There
 * both closed days must be disabled, and the new provider must offer 15:00 but not 14:30. A second
 * test deletes a date override seeded directly into the store.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.long
import stubs.backend.objects
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class ConsultSettingsTest {
    @get:Rule val app = AppHarness("staff")
    private val today = LocalDate.now()

    @Test fun staffCloseAWeekdayAndADateAddAProviderAndTheBookingPageOffersThat() {
        // Next month keeps days 10 to 12 in the future and needs exactly one step forward in the
        // calendar.
        val month = YearMonth.now().plusMonths(1)
        // Three consecutive days: the 10th is closed by date, the 11th through its weekday, and
        // the 12th stays open because it falls on a different weekday.
        val (closedDate, closedWeekday, openDay) = listOf(10, 11, 12).map { month.atDay(it) }
        app.open("consultSettings")
        app.waitFor("母娘")
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday; % 7 turns Sunday into 0,
        // matching the string's first character, while Wednesday's 3 stays 3.
        app.tap("週" + "日一二三四五六"[closedWeekday.dayOfWeek.value % 7])
        app.tap("60分鐘")
        app.type("新增問事對象", "老師")
        app.tap("新增")
        app.waitFor("老師")
        // onLast takes the last capacity field, which belongs to the newly added provider's row.
        app.compose.onAllNodesWithText("每日名額").onLast().performTextReplacement("3")
        app.tap("儲存固定規則")
        app.waitFor("固定規則已儲存")
        app.type("日期（YYYY-MM-DD）", closedDate.toString())
        app.tap("儲存例外設定")
        app.waitFor("${closedDate}・全部・暫停", substring = true)
        val added = app.backend.store.locked { obj("consult_settings").getAsJsonArray("providers").objects().single { it.str("label") == "老師" } }
        // The backend stores the capacity under the snake_case key daily_capacity.
        assertEquals(3L, added.long("daily_capacity"))

        app.open("consult")
        app.tap("下個月")
        // The month's answer has come once the open day can be picked.
        app.compose.waitUntil(10_000) { app.compose.onAllNodes(hasText("12") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // Both the date-closed day and the weekday-closed day must be disabled in the calendar.
        listOf(closedDate, closedWeekday).forEach { app.compose.onAllNodesWithText(it.dayOfMonth.toString())[0].assertIsNotEnabled() }
        app.click("12")
        app.tap("老師")
        app.waitFor("15:00")
        // With 60-minute slots, 15:00 is offered and the half-hour time must not appear.
        assertTrue(app.compose.onAllNodesWithText("14:30").fetchSemanticsNodes().isEmpty())
    }

    @Test fun staffDeleteADateOverride() {
        val date = today.plusDays(1)
        // Seeds a closed override for shixiong on tomorrow's date, so the settings page lists one
        // override to delete.
        app.backend.store.locked { list("consult_overrides").add(JsonParser.parseString("""{"date":"$date","scope":"shixiong","mode":"closed"}""")) }
        app.open("consultSettings")
        app.waitFor("${date}・師兄・暫停", substring = true)
        app.tap("刪除")
        app.waitFor("例外設定已刪除")
        // Deleting must leave the override list in the store empty.
        assertTrue(app.backend.store.locked { list("consult_overrides").isEmpty })
    }
}
