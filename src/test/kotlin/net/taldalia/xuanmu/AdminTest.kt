/*
 * Drives the admin screens through AppHarness, signed in as the seeded "staff" user, and checks
 * each result both on screen and in the backend store. One test fills the member-management form
 * to create a staff account and reads its personType and role from the store. It then signs out
 * and signs back in as that account to reach the staff hub. Another test grants the driver role a
 * capability and polls the store until the driver's caps hold it. AdminRefusedTest runs as
 * "member", finds no hub entry, and gets HTTP 403 when it opens the user list directly.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule val app = AppHarness("staff")

    /**
     * Fills the sign-in form by its visible field labels, so the sign-in screen must already be
     * showing, as it is after the sign-out wait below.
     */
    private fun signIn(user: String, password: String) {
        app.compose.onNodeWithText("帳號").performTextInput(user)
        app.compose.onNodeWithText("密碼").performTextInput(password)
        app.click("登入")
    }

    @Test fun staffCreateAStaffMemberWhoThenFindsTheStaffHub() {
        app.click("會員")
        app.click("宮務管理")
        app.click("管理後台")
        app.click("會員管理")
        app.click("新增會員")
        app.compose.onNodeWithText("帳號").performTextInput("mei")
        app.compose.onNodeWithText("密碼").performTextInput("mei123")
        app.compose.onNodeWithText("顯示名稱").performTextInput("陳小美")
        // Index 1 counts every selectable node on the screen, so a selectable control added above
        // the chips would shift which one is clicked.
        app.compose.onAllNodes(isSelectable())[1].performClick() // the second person-type chip: staff
        app.click("宮務人員")
        app.click("儲存")
        // The new display name showing in the list means the save has reached the backend, so the
        // store read below can see it; the `!!` fails the test if the login was not stored.
        app.waitFor("陳小美", substring = true)
        val mei = app.backend.store.locked { userByLogin("mei")!! }
        assertEquals("staff", mei.str("personType"))
        assertEquals("staff", mei.str("role"))

        // After signing out, waiting for the sign-in title keeps signIn from typing into a screen
        // that has not appeared yet.
        app.click("會員")
        app.click("登出")
        app.waitFor("會員登入")
        signIn("mei", "mei123")
        app.click("宮務管理")
        // Both hub entries must show, which confirms the new account was given staff access and
        // not just a staff person type.
        app.waitFor("首頁顯示設定")
        app.waitFor("管理後台")
    }

    @Test fun staffGiveTheDriverRoleACapability() {
        app.open("adminRoles")
        // The role row holds more text than the role name, hence the substring match.
        app.click("司機", substring = true)
        app.click("管理首頁顯示與跑馬燈")
        app.click("儲存")
        // Saving is asynchronous, so this polls the driver user's caps in the store for up to 10
        // seconds until manage_home appears, and fails on timeout.
        app.compose.waitUntil(10_000) { "manage_home" in app.backend.store.locked { caps(userByLogin("driver")!!) } }
    }
}

@RunWith(RobolectricTestRunner::class)
class AdminRefusedTest {
    @get:Rule val app = AppHarness("member")

    @Test fun aMemberHasNoStaffHubAndTheBackendRefusesTheMemberList() {
        app.click("會員")
        // Waiting for the member's name first means the member page has rendered, so the absence
        // check below cannot pass just because the screen was still empty.
        app.waitFor("王小明")
        assertTrue(app.compose.onAllNodesWithText("宮務管理").fetchSemanticsNodes().isEmpty())
        // Opening the route directly skips the missing menu entry, so only the backend can refuse;
        // the screen then shows the HTTP status in its error text.
        app.open("adminUsers")
        app.waitFor("HTTP 403", substring = true)
    }
}
