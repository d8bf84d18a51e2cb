/*
 * Checks two start-up behaviours with Robolectric's native graphics, which makes drawing into a
 * bitmap produce real pixels. The theme test resets the stores, marks the intro as seen with the
 * dark theme, and launches the app. It waits for the sign-in title, then draws the decor view and
 * compares one pixel with DarkPaper. The preset test runs the app's Coil image loader on the first
 * preset avatar and requires a successful result that came from memory.
 */
package com.zallevan.fridgenotes.shell

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.decode.DataSource
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.core.ui.PresetCatalog
import com.zallevan.fridgenotes.start.appContext
import com.zallevan.fridgenotes.start.clearStores
import com.zallevan.fridgenotes.start.launchApp
import com.zallevan.fridgenotes.start.text
import com.zallevan.fridgenotes.start.waitForText
import com.zallevan.fridgenotes.ui.theme.DarkPaper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** FridgeNotesApp and MainActivity's own parts of the start: the chosen theme and offline preset pictures. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppShellTest {
    /**
     * The rule is empty because launchApp starts the activity itself, and the rule only reads its
     * Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun theAppOpensInTheChosenTheme() {
        // Must come first, because clearStores marks the intro as unseen and the two settings
        // below then override it before launch.
        clearStores()
        runBlocking {
            AppSettingsImpl(appContext()).setHasSeenIntroOnboarding(true)
            AppSettingsImpl(appContext()).setThemeMode(ThemeMode.DARK)
        }
        launchApp().use { scenario ->
            compose.waitForText(text(R.string.auth_sign_in_title))
            scenario.onActivity { activity ->
                val window = activity.window.decorView
                // The bitmap matches the decor view's size, so (2, height - 3) is a point near the
                // bottom-left corner. In a 1080×2400 window that point is (2, 2397).
                val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
                window.draw(Canvas(shot))
                // The sign-in screen lies on the theme's paper, which is dark here.
                assertEquals(DarkPaper.toArgb(), shot.getPixel(2, shot.height - 3))
            }
        }
    }

    @Test
    fun presetPicturesLoadFromTheAppsOwnDrawables() {
        // The preset's address is on a host the test cannot reach, so only the app's drawable can answer.
        val preset = ImageRequest.Builder(appContext()).data(PresetCatalog.avatars.first().canonicalUrl).build()
        val result = runBlocking { appContext().imageLoader.execute(preset) }
        // If the request fails, the result is not a SuccessResult, and the cast throws before the
        // data source is compared.
        assertEquals(DataSource.MEMORY, (result as SuccessResult).dataSource)
    }
}
