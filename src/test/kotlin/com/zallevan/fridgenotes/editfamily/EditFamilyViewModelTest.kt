/*
 * Checks EditFamilyViewModel's save when the banner upload fails after the fridge update. It uses
 * the app's real family repository against a stub server, with only uploadBanner overridden to
 * return an error. The view model resumes on the main looper after each server call, so the test
 * pumps that looper through await until the state reaches the expected condition or ten seconds
 * pass.
 */
package com.zallevan.fridgenotes.editfamily

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.data.AppParts
import com.zallevan.fridgenotes.data.RepositoriesTest.Companion.ALI
import com.zallevan.fridgenotes.data.data
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.feature.editfamily.EditFamilyIntent
import com.zallevan.fridgenotes.feature.editfamily.EditFamilyUiState
import com.zallevan.fridgenotes.feature.editfamily.EditFamilyViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The edit screen's save, on the app's repository against the stand-in, when the picked banner's upload fails. */
@RunWith(RobolectricTestRunner::class)
class EditFamilyViewModelTest {
    private val stub = StubServerRule()
    private val app = AppParts(stub)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(app)

    @Test
    fun aFailedBannerUploadKeepsTheScreenOpenWithItsError() {
        val home = runBlocking { app.signIn(ALI, "Ali"); app.families.createFamily("Home").data }
        // The server takes the update, then the banner's upload fails.
        val families = object : FamilyRepository by app.families {
            override suspend fun uploadBanner(familyId: String, imageBytes: ByteArray): Result<Family> = Result.Error("Upload failed")
        }
        // The SavedStateHandle supplies the familyId argument, as navigation would.
        val viewModel = EditFamilyViewModel(SavedStateHandle(mapOf("familyId" to home.id)), families)
        // Waits for the view model to load the fridge, so the save below works on its real values.
        viewModel.await { it.name == "Home" }

        viewModel.onIntent(EditFamilyIntent.BannerPicked(byteArrayOf(1, 2, 3)))
        viewModel.onIntent(EditFamilyIntent.Save)
        // Saving becomes false and an error is set only after the failed upload has been handled.
        viewModel.await { !it.isSaving && it.error != null }
        assertEquals("Upload failed", viewModel.state.value.error)
        assertTrue("the picked banner is kept for another try", viewModel.state.value.bannerData is ByteArray)
    }

    /** Runs the main looper, where the view model's coroutines resume after each server call, until [condition] holds. */
    private fun EditFamilyViewModel.await(condition: (EditFamilyUiState) -> Boolean) {
        // Ten-second deadline, measured on the wall clock because the server calls run on real
        // threads.
        val end = System.currentTimeMillis() + 10_000
        while (!condition(state.value)) {
            // Fails with the last state in the message, so a timeout shows where the screen
            // stopped.
            assertTrue("timed out at ${state.value}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // Gives background server calls time to finish before the looper is run again.
            Thread.sleep(20)
        }
    }
}
