/*
 * Robolectric tests for the enhance-result view model, each resolved from the running Koin context
 * with a SavedStateHandle seeded from the given pairs. One test writes a real PNG and waits for
 * its path to reach the UI state. It then checks that the popup counter and timestamp in
 * preferences grow with each construction, and saves to the gallery. The other test marks the user
 * premium and builds the model with no path. It expects no popup, empty state, a throwing path and
 * a save that does nothing.
 */
package app.enhance

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PrefsUtil
import settings.AppPrefsHolder
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class EnhanceResultViewModelTest {
    /**
     * Stopping Koin clears the global context so state does not carry over into the next test.
     */
    @After fun stop() = stopKoin()

    /**
     * The vararg pairs become the handle's initial map and are passed as Koin parameters; with no
     * pairs the handle is empty.
     */
    private fun viewModel(vararg values: Pair<String, Any?>): EnhanceResultViewModel =
        GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf(*values))) }

    /**
     * The state is cast to EnhanceUiState, so any other state type fails the test with a
     * ClassCastException.
     */
    private fun state(vm: EnhanceResultViewModel) = vm.state.value as EnhanceUiState

    @Test
    fun loadsThePathCountsShowsAndSavesToTheGallery() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "result.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val vm = viewModel("path" to file.path)
        // The path is set after construction rather than during it, so the checks wait until it
        // appears.
        awaitMain { state(vm).path == file.path }
        assertTrue(state(vm).showPremiumPopup)
        assertEquals(1, PrefsUtil.getInt(AppPrefsHolder.get(), "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT"))
        assertNotEquals(0L, AppPrefsHolder.get().getLong("LAST_TIME_SHOW_ENHANCE_ANIME_RESULT_POPUP", 0))
        // A second view model for the same path raises the count from 1 to 2, so the counter grows
        // on each construction, not once per file.
        viewModel("path" to file.path)
        assertEquals(2, PrefsUtil.getInt(AppPrefsHolder.get(), "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT"))

        vm.saveImageToGallery()
        assertTrue(state(vm).isSaved)
        assertEquals(file.path, vm.path)
    }

    @Test
    fun premiumUserGetsNoPopupAndNoPathThrows() {
        // commit() writes synchronously, so the view model built next already sees the premium
        // flag.
        AppPrefsHolder.get().edit().putBoolean("IS_PREMIUM", true).commit()
        val vm = viewModel()
        awaitMain { true }
        assertEquals(null, state(vm).path)
        assertEquals(false, state(vm).showPremiumPopup)
        // With no path key, reading path throws IllegalArgumentException, and saving leaves
        // isSaved false.
        assertThrows(IllegalArgumentException::class.java) { vm.path }
        vm.saveImageToGallery()
        assertEquals(false, state(vm).isSaved)
    }
}
