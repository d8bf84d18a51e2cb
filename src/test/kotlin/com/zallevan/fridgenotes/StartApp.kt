/*
 * Runs the app once under Robolectric to look at its first screen. It starts a StubServer on the
 * port in the fridgenotes.stubPort system property, then launches MainActivity from the package's
 * launch intent. It then writes a PNG of the window and prints every on-screen text. The server is
 * stopped in finally, so a failed launch or capture still frees the port.
 */
package com.zallevan.fridgenotes

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.stubs.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command: the server stand-in, then the app as Android launches it (FridgeNotesApp, then the
 * manifest's launcher activity), pointed at the stand-in by surefire's settings. Writes target/screen.png and
 * prints the text on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * An empty rule starts no activity of its own: ActivityScenario owns the launch, and the rule
     * only drives the clock and reads semantics.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // toInt throws if the property is missing or not a number, before any server starts.
        val server = StubServer(System.getProperty("fridgenotes.stubPort").toInt()).start()
        try {
            val context = ApplicationProvider.getApplicationContext<FridgeNotesApp>()
            // The !! fails the test if the manifest declares no launcher activity.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            ActivityScenario.launch<MainActivity>(launch).use { scenario ->
                compose.mainClock.advanceTimeBy(1_000)
                // After the one-second clock advance above, waitForIdle lets recomposition settle
                // before the frame is captured.
                compose.waitForIdle()
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    // The bitmap takes the decor view's laid-out size; with GraphicsMode NATIVE,
                    // draw renders real pixels into it.
                    val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(shot))
                    // The path is relative, so the file lands under the test's working directory;
                    // PNG is lossless, so the quality value 100 has no effect.
                    File("target/screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                // useUnmergedTree keeps each Text node separate, so a button's label is listed
                // apart from its parent; a node with several text parts gives one line per part.
                val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                    .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
                println("Screen (target/screen.png):\n" + texts.joinToString("\n") { "  $it" })
            }
        } finally {
            server.stop()
        }
    }
}
