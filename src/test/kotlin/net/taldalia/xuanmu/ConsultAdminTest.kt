/*
 * Tests staff handling of consult bookings and the notification bell. A booking made on the public
 * page must set the bell count to 1 until the notifications screen is opened. Staff confirm a
 * stored booking, then book for a caller, which is stored with source "admin".
 * ConsultMemberBellTest checks that a member sees neither a bell count nor consult notifications.
 * The helpers it uses are defined in ConsultBookingTest.kt.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import java.time.LocalDate
import net.taldalia.xuanmu.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.objects
import stubs.backend.str

/**
 * Matches only a node carrying both the bell description and the text "1", that is, a badge
 * showing exactly one.
 */
private val bellCountsOne = hasContentDescription("通知") and hasText("1")

@RunWith(RobolectricTestRunner::class)
class ConsultAdminTest {
    @get:Rule val app = AppHarness("staff")
    // Tomorrow keeps the slot in the future; it may fall in the next month, which pickConsultSlot
    // handles.
    private val day = LocalDate.now().plusDays(1)
    // single() fails if no booking, or more than one, has that requester name.
    private fun booking(name: String) = app.backend.store.list("consult_bookings").objects().single { it.str("requester_name") == name }

    @Test fun aPublicBookingRingsTheBellUntilTheNotificationsAreOpened() {
        app.openConsultFromDrawer()
        app.pickConsultSlot(day)
        app.type("姓名", "陳美玲")
        app.type("手機號碼", "0912345678")
        app.tap("送出預約")
        app.waitFor("預約已送出")
        app.compose.onNodeWithContentDescription("返回").performClick()
        // The bell count updates asynchronously after leaving the booking page, so this polls for
        // the badge.
        app.compose.waitUntil(10_000) { app.compose.onAllNodes(bellCountsOne).fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithContentDescription("通知").performClick()
        app.waitFor("🗓️ 問事預約：陳美玲")
        // Opening the notifications must clear the count, so the badge node has to disappear.
        app.compose.waitUntil(10_000) { app.compose.onAllNodes(bellCountsOne).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun staffConfirmABookingAndBookForACaller() {
        // Stored directly in the backend, so the admin list starts with one booking to confirm.
        app.storeConsultBooking(day, "陳美玲", "0912345678")
        app.open("consultAdmin")
        // The row joins requester, phone and party size with full-width spaces.
        app.waitFor("陳美玲　0912345678　1 人")
        app.tap("確認")
        app.waitFor("狀態已改為已確認")
        assertEquals("confirmed", booking("陳美玲").str("status"))
        app.tap("代客預約")
        // The seed allows one place per slot and the 14:00 place is already taken, so the caller
        // is booked at 14:30.
        app.pickConsultSlot(day, "14:30")
        app.type("姓名", "李大同")
        app.type("手機號碼", "0922333444")
        app.tap("送出預約")
        app.waitFor("預約已建立")
        assertEquals("admin", booking("李大同").str("source"))
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsultMemberBellTest {
    @get:Rule val app = AppHarness("member")

    @Test fun aMemberSeesNoBellCountNorConsultNotifications() {
        app.storeConsultBooking(LocalDate.now().plusDays(1), "陳美玲", "0912345678")
        // Waits for the activity's MainViewModel to load the member, so the bell already reflects
        // the signed-in user when it is checked.
        val vm = ViewModelProvider(app.compose.activity)[MainViewModel::class.java]
        app.compose.waitUntil(10_000) { vm.me.value != null }
        app.open("notifications")
        app.waitFor("目前沒有通知")
        assertTrue(app.compose.onAllNodes(bellCountsOne).fetchSemanticsNodes().isEmpty())
    }
}
