package net.taldalia.xuanmu

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.core.content.FileProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import net.taldalia.xuanmu.api.TokenStore
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend
import stubs.backend.Store

/**
 * Starts the stand-in backend, signs in [user] (a seeded username) when given, then launches MainActivity;
 * [seed] changes the stand-in's store first; with [backendDown] the app is pointed at the stand-in's address after it has stopped.
 */
class AppHarness(
    private val user: String? = null,
    private val backendDown: Boolean = false,
    private val seed: Store.() -> Unit = {},
) : TestRule {
    // The backend is set in evaluate before the test body runs.
    lateinit var backend: StandInBackend
    /**
     * Effects and rememberCoroutineScope run on the main thread, as in the app: with the test's default
     * (unconfined) dispatcher a coroutine resumes on OkHttp's thread after a call and cannot navigate.
     */
    @OptIn(ExperimentalTestApi::class)
    val compose = createAndroidComposeRule(MainActivity::class.java, Dispatchers.Main)

    override fun apply(base: Statement, description: Description): Statement {
        // The compose rule's statement is wrapped, so the backend and the static resets run before
        // the activity launches.
        val inner = compose.apply(base, description)
        return object : Statement() {
            override fun evaluate() {
                // The host's part: androidx.startup's provider, which starts WorkManager in a real build, does not run here;
                // WorkManager keeps its instance in static fields, which would hand this test an earlier test's Application.
                for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
                    // Both static instances are cleared; either one could hand out an earlier
                    // test's WorkManager.
                    WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
                }
                // The WorkManager is built on this test's Application.
                WorkManager.initialize(ApplicationProvider.getApplicationContext(), Configuration.Builder().build())
                backend = StandInBackend.start()
                // AndroidViewModelFactory keeps the first Application it served in a static field, which would give
                // this test's MainViewModel an earlier test's Application (and that app's TokenStore).
                ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
                // FileProvider caches each authority's roots, with an earlier test's data directory, in a static map.
                (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
                // The seed runs before sign-in and launch, so the first screen already sees it.
                backend.store.locked(seed)
                try {
                    // The token is stored before the activity starts, so the app opens signed in.
                    user?.let { TokenStore(ApplicationProvider.getApplicationContext()).token = backend.store.signIn(it) }
                    // The URL is read before shutdown; the app is then pointed at a port nothing
                    // answers.
                    if (backendDown) backend.url.let { url -> backend.shutdown(); System.setProperty(StandInBackend.PROPERTY, url) }
                    inner.evaluate()
                } finally {
                    // The backend is stopped even when the test fails.
                    backend.shutdown()
                }
            }
        }
    }

    /** Waits until [text] shows (data from the stand-in arrives on another thread), scrolling the screen's list to it. */
    fun waitFor(text: String, substring: Boolean = false, timeout: Long = 10_000) {
        // Each check passes if the text is shown, or if the first scrollable list can scroll to
        // it. A failed scroll counts as not yet.
        compose.waitUntil(timeout) {
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring)) }.isSuccess
        }
    }

    fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        // When several nodes match, the first is clicked.
        compose.onAllNodesWithText(text, substring)[0].performClick()
        compose.waitForIdle()
    }

    /** Opens a route the way a tapped push does (its push_route extra). */
    fun open(route: String) {
        // The intent goes to the running activity, so no second activity is started.
        compose.runOnUiThread { compose.activity.onNewIntent(Intent(compose.activity, MainActivity::class.java).putExtra("push_route", route)) }
        compose.waitForIdle()
    }

    /** Saves what the window shows as target/screens/NAME.png (Compose's captureToImage hangs under Robolectric). */
    fun screenshot(name: String) {
        compose.waitForIdle()
        val window = compose.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // -1 marks that no callback has arrived yet.
        var result = -1
        PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        // Idling the main looper delivers the PixelCopy callback posted to it.
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy failed: $result" }
        // The path is relative to the working directory.
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
