package net.taldalia.xuanmu

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs the app on the stand-in backend under Robolectric, opens each route of
 * -Droutes (default home) and saves target/screens/<route>.png. -Duser signs in a seeded user first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * A blank -Duser counts as no user.
     */
    @get:Rule val app = AppHarness(System.getProperty("user")?.ifBlank { null })

    @Test fun start() {
        // The pause lets the first data arrive before any screenshot.
        Thread.sleep(1500)
        for (route in System.getProperty("routes", "home").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            // Home already shows at launch, so it is not opened again.
            if (route != "home") app.open(route)
            Thread.sleep(1500)
            app.compose.waitForIdle()
            // Slashes become underscores, so detail/events/253 saves as one file name.
            app.screenshot(route.replace('/', '_'))
        }
    }
}
