/*
 * Builds the Koin module that wires the app. App-wide singletons cover repositories, purchase and
 * promo helpers, logging, file helpers and a Retrofit ApiService. Koin creates each single on its
 * first request and shares it afterwards. Most ViewModels come from numbered ViewModelFactory
 * functions, which get the Koin scope and the call's parameters, with the result cast to the
 * declared type. The last five are built directly, and get() resolves each argument from the
 * definitions here by type.
 */
package ixvelio.app.remove.di

import api.ApiService
import app.enhance.EnhanceResultViewModel
import app.video.enhance.EnhanceVideoViewModel
import app.processing.ProcessingViewModel
import app.remove.di.ViewModelFactory
import app.setting.SettingViewModel
import base.BaseSubscriptionViewModel
import br.CredentialsStore
import data.ImageRepository
import data.PurchaseClient
import dr.HistoryViewModel
import ft.EditorRepository
import ft.FolderRepository
import gr.SegmentationViewModel
import hq.EventLogger
import ir.CredentialsViewModel
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import ixvelio.app.remove.screen.skywizard.SkyWizardViewModel
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorViewModel
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import jr.OnboardingViewModel
import jt.LibraryViewModel
import kr.ExportViewModel
import kr.HomeViewModel
import ks.PurchaseViewModel
import lr.FileHelper
import lr.HelperFactory
import lr.PromoSource
import lr.PurchaseLauncher
import mt.TemplateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import os.ColorPickerViewModel
import promo.PaywallViewModel
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import st.ShareViewModel
import stock.StockRepository
import tr.ColorViewModel
import tt.EditViewModel
import vr.CutoutViewModel
import vr.PhotoToolFactory
import vr.PhotoToolViewModel
import wt.CollageViewModel
import xt.SubscriptionAdapter
import yr.PromoViewModel

/** The server's address is the setting `api.base.url`. */
val appModule = module {
    // androidContext() returns the Context handed to Koin at startup. This one repository instance
    // is shared by every definition that asks for an ImageRepository.
    single { ImageRepository(androidContext()) }
    single { SubscriptionRepository() }
    // One ApiService serves the whole app. Retrofit implements the interface, and Gson converts
    // the bodies. The base URL comes from the system property when this single is first created,
    // with a fallback otherwise. Retrofit rejects a base URL whose path does not end in a slash.
    single {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    // get() resolves the ApiService single above. Koin resolves by type, not by declaration order,
    // so that single need not come first, but it must exist.
    single { StockRepository(get()) }
    single { PurchaseClient() }
    single { PurchaseLauncher() }
    single { PromoSource() }
    single { EventLogger() }
    single { FileHelper() }
    single { HelperFactory() }
    single { EditorRepository() }
    single { FolderRepository() }
    single { SubscriptionAdapter() }
    single { CredentialsStore() }

    // Each factoryN receives this Scope and the ParametersHolder it. If a factory returns some
    // other class, the cast throws ClassCastException when that ViewModel is first requested, not
    // at startup.
    viewModel { ViewModelFactory.factory0(this, it) as FilterViewModel }
    viewModel { ViewModelFactory.factory1(this, it) as SkyWizardViewModel }
    viewModel { ViewModelFactory.factory2(this, it) as PurchaseViewModel }
    viewModel { ViewModelFactory.factory3(this, it) as ProfilePhotoViewModel }
    viewModel { ViewModelFactory.factory4(this, it) as ProcessingViewModel }
    viewModel { ViewModelFactory.factory5(this, it) as BaseSubscriptionViewModel }
    viewModel { ViewModelFactory.factory6(this, it) as ColorPickerViewModel }
    // This is declared with factory, not viewModel, so every request builds a new PhotoToolFactory
    // that is not kept in any ViewModelStore.
    factory { ViewModelFactory.factory7(this, it) as PhotoToolFactory }
    viewModel { ViewModelFactory.factory8(this, it) as CutoutViewModel }
    viewModel { ViewModelFactory.factory9(this, it) as PhotoToolViewModel }
    viewModel { ViewModelFactory.factory10(this, it) as EnhanceResultViewModel }
    viewModel { ViewModelFactory.factory11(this, it) as ShareViewModel }
    viewModel { ViewModelFactory.factory12(this, it) as EditViewModel }
    viewModel { ViewModelFactory.factory13(this, it) as CollageViewModel }
    viewModel { ViewModelFactory.factory14(this, it) as LibraryViewModel }
    viewModel { ViewModelFactory.factory15(this, it) as TemplateViewModel }
    viewModel { ViewModelFactory.factory16(this, it) as PromoViewModel }
    viewModel { ViewModelFactory.factory17(this, it) as GraphicViewModel }
    viewModel { ViewModelFactory.factory18(this, it) as PaywallViewModel }
    viewModel { ViewModelFactory.factory19(this, it) as StockViewModel }
    viewModel { ViewModelFactory.factory20(this, it) as BackgroundGenerationViewModel }
    viewModel { ViewModelFactory.factory21(this, it) as SettingViewModel }
    viewModel { ViewModelFactory.factory22(this, it) as GalleryViewModel }
    viewModel { ViewModelFactory.factory23(this, it) as CredentialsViewModel }
    viewModel { ViewModelFactory.factory24(this, it) as SegmentationViewModel }
    viewModel { ViewModelFactory.factory25(this, it) as HistoryViewModel }
    viewModel { ViewModelFactory.factory26(this, it) as OnboardingViewModel }
    viewModel { ViewModelFactory.factory27(this, it) as ColorViewModel }
    viewModel { ViewModelFactory.factory28(this, it) as HomeViewModel }
    viewModel { ViewModelFactory.factory29(this, it) as ExportViewModel }
    // Each get() is filled by whatever single matches that constructor parameter's type. A new
    // parameter needs a matching definition in this module, or resolution fails at creation.
    viewModel { plan.PremiumPlanViewModel(get(), get(), androidContext(), get()) }
    viewModel { ixvelio.app.remove.screen.picker.AlbumViewModel(get()) }
    viewModel { ixvelio.app.remove.screen.video.picker.VideoPickerViewModel(get()) }
    // androidApplication() passes the Application itself where the constructor takes it, rather
    // than a plain Context.
    viewModel { EnhanceVideoViewModel(androidApplication(), get(), get(), get(), get()) }
    viewModel { VideoEnhancerEditorViewModel(get(), get(), androidContext(), get()) }
}
