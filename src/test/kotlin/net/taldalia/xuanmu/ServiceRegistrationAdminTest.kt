/*
 * Tests the staff side of service registrations. It adds an option to a service's form and checks
 * that the public form offers it. It also marks a registration paid, deletes one and schedules the
 * deletion of another, checking each in the backend's service_registrations by id.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.long
import stubs.backend.objects
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class ServiceRegistrationAdminTest {
    @get:Rule val app = AppHarness("staff")

    private fun reg(id: Long) = app.backend.store.locked { list("service_registrations").objects().firstOrNull { it.long("id") == id } }

    @Test fun staffAddAnOptionThatThePublicFormOffers() {
        app.open("serviceRegistrationSettings/233")
        app.waitFor("祈福消災")
        app.tap("＋ 新增項目")
        app.type("預約項目", "光明祈福燈")
        app.tap("儲存設定")
        app.waitFor("線上報名設定已同步網站與 App")
        app.open("serviceRegister/233")
        // The new option shows NT$ 0, because no price was typed for it.
        app.waitFor("光明祈福燈｜NT$ 0")
    }

    @Test fun staffMarkPaidDeleteAndScheduleADeletion() {
        app.open("serviceRegistrationsAdmin")
        app.waitFor("SR000502｜祈福法會報名")
        // The 已付款 button is taken only from under an ancestor that holds the SR000502 row, so
        // another row's button is not pressed.
        app.compose.onNode(hasText("已付款") and hasAnyAncestor(hasAnyChild(hasText("SR000502｜祈福法會報名"))))
            .performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("SR000502 已改為「已付款」")
        assertEquals("paid", reg(502)!!.str("status"))

        app.tap("SR000503｜祈福法會報名")
        app.tap("刪除所選報名")
        app.tap("刪除")
        app.waitFor("已刪除 1 筆報名")
        // A deleted registration is gone from the list, so reg() gives null.
        assertEquals(null, reg(503))

        app.tap("SR000501｜祈福法會報名")
        app.tap("設定清理時間")
        app.type("自動刪除時間（yyyy-MM-dd HH:mm）", "2099-01-01 10:00")
        app.tap("確定排程 1 筆")
        app.waitFor("將於 2099-01-01 10:00 自動刪除")
        assertEquals("2099-01-01 10:00", reg(501)!!.str("delete_at"))
        assertEquals(null, reg(504))
    }
}
