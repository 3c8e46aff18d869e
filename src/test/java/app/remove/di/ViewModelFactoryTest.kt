/*
 * Resolves each listed class from the Koin graph with one shared SavedStateHandle parameter and
 * checks that exactly that class comes back. It then invokes a ViewModelFactory built with index
 * -1 against the root scope and expects ExportViewModel. The stub HTTP server runs for the whole
 * test, so any requests made during construction get answers.
 */
package app.remove.di

import androidx.lifecycle.SavedStateHandle
import app.enhance.EnhanceResultViewModel
import app.processing.ProcessingViewModel
import app.setting.SettingViewModel
import base.BaseSubscriptionViewModel
import com.sun.net.httpserver.HttpServer
import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import ixvelio.app.remove.screen.skywizard.SkyWizardViewModel
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import kr.ExportViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import server.ApiStubServer
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {
    /**
     * Started before each test and stopped after it, so servers are never shared between tests.
     */
    private lateinit var server: HttpServer

    @Before fun startServer() { server = ApiStubServer.start() }

    @After fun stop() { stopKoin(); server.stop(0) }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyIndexBuildsItsViewModelFromTheAppGraph() {
        // Thirty classes, including the base subscription view model and the plain factory class,
        // and the graph must resolve each to exactly that class.
        val expected = listOf(
            FilterViewModel::class, SkyWizardViewModel::class, ks.PurchaseViewModel::class, ProfilePhotoViewModel::class,
            ProcessingViewModel::class, BaseSubscriptionViewModel::class, os.ColorPickerViewModel::class, vr.PhotoToolFactory::class,
            vr.CutoutViewModel::class, vr.PhotoToolViewModel::class, EnhanceResultViewModel::class, st.ShareViewModel::class,
            tt.EditViewModel::class, wt.CollageViewModel::class, jt.LibraryViewModel::class, mt.TemplateViewModel::class,
            yr.PromoViewModel::class, GraphicViewModel::class, promo.PaywallViewModel::class, StockViewModel::class,
            BackgroundGenerationViewModel::class, SettingViewModel::class, GalleryViewModel::class, ir.CredentialsViewModel::class,
            gr.SegmentationViewModel::class, dr.HistoryViewModel::class, jr.OnboardingViewModel::class, tr.ColorViewModel::class,
            kr.HomeViewModel::class, ExportViewModel::class,
        )
        val koin = GlobalContext.get()
        // One parameter holder is reused for every resolution; definitions that do not read a
        // SavedStateHandle leave it unused.
        val params = parametersOf(SavedStateHandle())
        // Comparing the runtime ::class, not using an instance check, fails if the graph returns a
        // subclass.
        expected.forEach { assertEquals(it, koin.get<Any>(it, null) { params }::class) }
        // Reading scopeRegistry.rootScope needs the KoinInternalApi opt-in; index -1 must still
        // yield ExportViewModel.
        assertEquals(ExportViewModel::class, ViewModelFactory(-1)(koin.scopeRegistry.rootScope, params)::class)
        awaitMain { true }
    }
}
