/*
 * Tests a member's registration for a service. A closed service is refused, and a two-person form
 * is first rejected for a missing phone with nothing stored. The form is then sent and checked in
 * the store, and the receipt code is found again on the lookup screens. Also defines the shared
 * type() and tap() helpers.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.long
import stubs.backend.objects
import stubs.backend.str

/** Typing and tapping for the form tests; the last match is the newest person's or option's (lazy rows may be off screen). */
fun AppHarness.type(label: String, text: String) {
    waitFor(label)
    compose.onAllNodesWithText(label).onLast().performTextInput(text)
}

fun AppHarness.tap(text: String) {
    waitFor(text)
    compose.onAllNodesWithText(text).onLast().performSemanticsAction(SemanticsActions.OnClick)
    // Lets the tap's effects settle before the next lookup.
    compose.waitForIdle()
}

@RunWith(RobolectricTestRunner::class)
class ServiceRegistrationTest {
    @get:Rule val app = AppHarness("member")

    private fun stored() = app.backend.store.locked { list("service_registrations").objects().filter { it.long("service_id") == 233L } }

    @Test fun aMemberRegistersTwoPersonsFindsTheReceiptAndLooksItUp() {
        app.open("serviceRegister/232")
        app.waitFor("報名已截止")
        app.open("serviceRegister/233")
        app.type("联系人姓名", "王小明")
        app.type("姓名", "王小明")
        app.tap("祈福消災｜NT$ 600")
        app.tap("＋ 新增報名者")
        app.type("姓名", "王大明")
        app.tap("超薦祖先｜NT$ 1200")
        // The count before the refused submit shows that a failed check stores nothing.
        val before = stored().size
        app.tap("送出報名")
        app.waitFor("請填寫聯絡電話")
        assertEquals(before, stored().size)

        app.type("联系电话", "0933111222")
        app.tap("送出報名")
        app.waitFor("✅ 報名完成")
        // Picked by phone, so any other registration for service 233 is ignored.
        val reg = stored().single { it.str("phone") == "0933111222" }
        assertEquals(listOf("王小明", "王大明"), reg.getAsJsonArray("items").objects().map { it.str("person_name") })
        // The two chosen options, 600 + 1200, give the stored total of 1800.
        assertEquals(1800.0, reg.get("total").asDouble, 0.0)
        val code = reg.str("code")
        app.waitFor("報名編號：$code")

        app.open("myRegistrations")
        app.tap("點此查詢最新狀態")
        app.waitFor("查詢結果")
        app.waitFor("$code｜祈福法會報名")
        app.open("myServices")
        app.waitFor("超薦祖先（2026 年度）")
    }
}
