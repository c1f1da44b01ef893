/*
 * Tests public consult booking and defines AppHarness helpers that ConsultAdminTest also uses. The
 * helpers open the booking page from the drawer, pick a day, provider and time, and store a
 * booking straight into the backend. The tests book a slot's only place, look it up by phone, and
 * cancel it. They check that a missing name gives HTTP 400 and a taken slot gives HTTP 409 with no
 * booking added. They also check that a slow availability reply for a day no longer selected does
 * not overwrite the shown day's slots.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.YearMonth
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Routes
import stubs.backend.createConsultBooking
import stubs.backend.objects
import stubs.backend.str

/**
 * The drawer opens through its content description; the item label is matched exactly, including
 * its two spaces.
 */
fun AppHarness.openConsultFromDrawer() {
    compose.onNodeWithContentDescription("選單").performClick()
    click("🗓️  問事預約")
}

/** Picks [day] on the booking page, ticks 師兄 (one place a slot in the seed) and its [time] slot. */
fun AppHarness.pickConsultSlot(day: LocalDate, time: String = "14:00") {
    // The calendar opens on the current month and steps forward at most once, so a day more than
    // one month ahead is not reachable.
    if (YearMonth.from(day) != YearMonth.now()) tap("下個月")
    tap(day.dayOfMonth.toString())
    tap("師兄")
    tap(time)
}

/** A booking of 師兄 at 14:00 on [day] stored as the public page stores it. */
fun AppHarness.storeConsultBooking(day: LocalDate, name: String, phone: String) {
    // Builds the same JSON the public page sends, always for 14:00 with the shixiong provider, and
    // creates the booking inside the store's lock.
    val body = """{"requesterName":"$name","phone":"$phone","date":"$day","time":"14:00","providers":["shixiong"]}"""
    backend.store.locked { createConsultBooking(this, JsonParser.parseString(body).asJsonObject, "app") }
}

@RunWith(RobolectricTestRunner::class)
class ConsultBookingTest {
    @get:Rule val app = AppHarness()
    private val day = LocalDate.now().plusDays(1)

    @Test fun bookTheLastPlaceOfASlotLookItUpByPhoneAndCancelIt() {
        app.openConsultFromDrawer()
        app.pickConsultSlot(day)
        app.type("姓名", "陳美玲")
        app.type("手機號碼", "0912345678")
        app.tap("送出預約")
        app.waitFor("預約已送出")
        // The store starts with no bookings here, so exactly one must exist after submitting.
        val booking = app.backend.store.list("consult_bookings").objects().single()
        app.waitFor("預約編號：${booking.str("code")}")
        // With one place per slot, the booked 14:00 now shows as full.
        app.waitFor("14:00 已額滿")

        app.tap("查詢預約")
        app.type("手機號碼", "0912345678")
        app.tap("查詢")
        app.tap("取消預約")
        app.waitFor("已取消")
        assertEquals("cancelled", booking.str("status"))
        app.tap("線上預約")
        // Returning to the same day must show 14:00 as bookable again, since the cancelled booking
        // frees its place.
        app.tap(day.dayOfMonth.toString())
        app.waitFor("14:00")
    }

    @Test fun aMissingNameOrAFullSlotIsRefused() {
        app.openConsultFromDrawer()
        app.pickConsultSlot(day)
        app.type("手機號碼", "0912345678")
        app.tap("送出預約")
        // With no name entered, the backend rejects the request and the page shows its status.
        app.waitFor("HTTP 400", substring = true)
        app.type("姓名", "陳美玲")
        // Another booking takes the only place after the form is filled, so the next submit
        // conflicts.
        app.storeConsultBooking(day, "李大同", "0922333444")
        app.tap("送出預約")
        app.waitFor("HTTP 409", substring = true)
        // Only the directly stored booking exists; neither refused submit added one.
        assertEquals(listOf("李大同"), app.backend.store.list("consult_bookings").objects().map { it.str("requester_name") })
    }

    @Test fun aLateReplyForTheDayLeftDoesNotShowOnTheDayPicked() {
        // The first day's 14:00 is full, and its slots arrive two seconds late.
        app.storeConsultBooking(day, "李大同", "0922333444")
        // Finds the availability route so its handler can be wrapped.
        val slots = app.backend.routes.all.single { it.segments.last() == "availability" }
        // Inserted at index 0, ahead of the original; for the first day it serializes the original
        // answer and delays the body by 2 seconds, and other dates pass through unchanged.
        app.backend.routes.all.add(0, Routes.Route("GET", slots.segments) { call ->
            slots.handler(call).let { if (call.query("date") == "$day") MockResponse().setBody(Gson().toJson(it)).setBodyDelay(2, TimeUnit.SECONDS) else it }
        })
        val next = day.plusDays(1)
        app.openConsultFromDrawer()
        // Here the provider is picked before the day, so a slots request for the first day is sent
        // as soon as that day is tapped.
        app.tap("師兄")
        if (YearMonth.from(day) != YearMonth.now()) app.tap("下個月")
        app.tap(day.dayOfMonth.toString())
        // The following day may fall in the next month, which needs another step forward.
        if (YearMonth.from(next) != YearMonth.from(day)) app.tap("下個月")
        app.tap(next.dayOfMonth.toString())
        app.waitFor("$next 可預約時段")
        val shown = System.currentTimeMillis()
        // Waits just over 3 seconds, longer than the 2-second delay, so the late reply has
        // certainly arrived before the check.
        app.compose.waitUntil(5_000) { System.currentTimeMillis() - shown > 3_000 }
        // No "full" label means the late reply for the first day was dropped instead of being
        // shown under the second.
        app.compose.onAllNodesWithText("14:00 已額滿").assertCountEquals(0)
        app.waitFor("14:00")
    }
}
