/*
 * Signs a member in and out on the 會員 screen. It checks the saved token against the backend's set
 * of issued tokens, and checks that a wrong password leaves both of them empty.
 */
package net.taldalia.xuanmu

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import net.taldalia.xuanmu.api.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberTest {
    @get:Rule val app = AppHarness()

    /**
     * A new TokenStore on the activity reads what the app saved. An empty string means signed out.
     */
    private fun token() = TokenStore(app.compose.activity).token

    private fun signIn(user: String, password: String) {
        app.click("會員")
        app.compose.onNodeWithText("帳號").performTextInput(user)
        app.compose.onNodeWithText("密碼").performTextInput(password)
        app.click("登入")
    }

    @Test fun aMemberSignsInSeesTheProfileAndSignsOut() {
        signIn("member", "member123")
        app.waitFor("王小明")
        // The token is kept before sign-out, so its removal from the backend can be checked
        // afterwards.
        val token = token()
        assertTrue(token in app.backend.store.tokens)
        app.click("登出")
        app.waitFor("會員登入")
        assertEquals("", token())
        assertFalse(token in app.backend.store.tokens)
    }

    @Test fun aWrongPasswordShowsTheBackendsMessage() {
        signIn("member", "wrong")
        app.waitFor("帳號或密碼錯誤")
        assertEquals("", token())
        assertTrue(app.backend.store.tokens.isEmpty())
    }
}
