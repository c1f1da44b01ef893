package net.taldalia.xuanmu

import com.google.gson.JsonParser
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsultSettingsTest {
    @get:Rule val app = AppHarness("staff")
    private val today = LocalDate.now()

    @Test fun staffDeleteADateOverride() {
        val date = today.plusDays(1)
        app.backend.store.locked { list("consult_overrides").add(JsonParser.parseString("""{"date":"$date","scope":"shixiong","mode":"closed"}""")) }
        app.open("consultSettings")
        app.waitFor("${date}・師兄・暫停", substring = true)
        app.tap("刪除")
        app.waitFor("例外設定已刪除")
        assertTrue(app.backend.store.locked { list("consult_overrides").isEmpty })
    }
}
