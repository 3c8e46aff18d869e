/*
 * Builds the app's view models and helpers for Koin: each instance carries a fixed integer, and
 * when Koin calls it with a scope it switches on that integer to pick one class, resolves that
 * class's dependencies from the scope and returns a new object. Most cases pass the same four
 * values (image repository, subscription repository, Android context, API service), with extra
 * scope lookups placed before or after them to match each constructor. The companion holds one
 * shared instance per index, so a module registers a definition by handing Koin the matching
 * field.
 */
package app.remove.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import dr.HistoryViewModel
import ft.EditorRepository
import ft.FolderRepository
import stock.StockRepository
import gr.SegmentationViewModel
import hq.EventLogger
import ir.CredentialsViewModel
import base.BaseSubscriptionViewModel
import jr.OnboardingViewModel
import jt.LibraryViewModel
import app.setting.SettingViewModel
import kotlin.jvm.internal.Lambda
import kr.ExportViewModel
import kr.HomeViewModel
import ks.PurchaseViewModel
import lr.FileHelper
import lr.HelperFactory
import data.ImageRepository
import lr.PromoSource
import data.PurchaseClient
import lr.PurchaseLauncher
import mt.TemplateViewModel
import app.enhance.EnhanceResultViewModel
import promo.PaywallViewModel
import os.ColorPickerViewModel
import br.CredentialsStore
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import ixvelio.app.remove.screen.skywizard.SkyWizardViewModel
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import app.processing.ProcessingViewModel
import st.ShareViewModel
import org.koin.android.ext.koin.androidContext
import tr.ColorViewModel
import tt.EditViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import vr.CutoutViewModel
import vr.PhotoToolFactory
import vr.PhotoToolViewModel
import wt.CollageViewModel
import api.ApiService
import xt.SubscriptionAdapter
import yr.PromoViewModel

/** DI definition shared by the module's declarations; [index] selects which instance is built. */
class ViewModelFactory(@JvmField val index: Int) : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    /**
     * Thirty shared instances, numbered 0 through 29, each tied to the case of the same number in
     * invoke; because invoke reads only index, any two instances with the same number behave
     * identically.
     */
    companion object {
        /**
         * Index 0 builds a FilterViewModel; the field number always matches the case it selects,
         * so renumbering a case means changing the field that points at it.
         */
        @JvmField val factory0 = ViewModelFactory(0)
        @JvmField val factory1 = ViewModelFactory(1)
        @JvmField val factory2 = ViewModelFactory(2)
        @JvmField val factory3 = ViewModelFactory(3)
        @JvmField val factory4 = ViewModelFactory(4)
        @JvmField val factory5 = ViewModelFactory(5)
        @JvmField val factory6 = ViewModelFactory(6)
        @JvmField val factory7 = ViewModelFactory(7)
        @JvmField val factory8 = ViewModelFactory(8)
        @JvmField val factory9 = ViewModelFactory(9)
        @JvmField val factory10 = ViewModelFactory(10)
        @JvmField val factory11 = ViewModelFactory(11)
        @JvmField val factory12 = ViewModelFactory(12)
        @JvmField val factory13 = ViewModelFactory(13)
        @JvmField val factory14 = ViewModelFactory(14)
        @JvmField val factory15 = ViewModelFactory(15)
        @JvmField val factory16 = ViewModelFactory(16)
        @JvmField val factory17 = ViewModelFactory(17)
        @JvmField val factory18 = ViewModelFactory(18)
        @JvmField val factory19 = ViewModelFactory(19)
        @JvmField val factory20 = ViewModelFactory(20)
        @JvmField val factory21 = ViewModelFactory(21)
        @JvmField val factory22 = ViewModelFactory(22)
        @JvmField val factory23 = ViewModelFactory(23)
        @JvmField val factory24 = ViewModelFactory(24)
        @JvmField val factory25 = ViewModelFactory(25)
        @JvmField val factory26 = ViewModelFactory(26)
        @JvmField val factory27 = ViewModelFactory(27)
        @JvmField val factory28 = ViewModelFactory(28)
        /**
         * Index 29 has no case of its own and reaches the else branch, which returns an
         * ExportViewModel.
         */
        @JvmField val factory29 = ViewModelFactory(29)
    }

    /**
     * Koin calls this with the resolving scope and the call's parameters; a new object is built on
     * every call, and any failed scope.get or androidContext lookup throws out of here and aborts
     * the definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Any index outside 0 to 28, including 29, negatives or values above 29, falls to the else
        // branch, so a wrong number silently yields an ExportViewModel instead of failing.
        return when (index) {
            // The four shared dependencies are resolved left to right in argument order, so
            // ImageRepository is always looked up before SubscriptionRepository in these cases.
            0 -> FilterViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            1 -> SkyWizardViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            // Same four shared values as the other cases, plus a PurchaseLauncher appended last,
            // so a PurchaseLauncher definition must be resolvable in the scope.
            2 -> PurchaseViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
                scope.get<PurchaseLauncher>(),
            )

            3 -> ProfilePhotoViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            4 -> ProcessingViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            5 -> BaseSubscriptionViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            // The only case with no dependencies; it never touches the scope.
            6 -> ColorPickerViewModel()

            // Builds a PhotoToolFactory with the context first and the image repository second,
            // the reverse of the order the view model cases use.
            7 -> PhotoToolFactory(
                scope.androidContext(),
                scope.get<ImageRepository>(),
            )

            // Resolves a PhotoToolFactory from the scope, the same type case 7 builds, so a
            // PhotoToolFactory definition must exist in the module; case 9 needs it too.
            8 -> CutoutViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
                scope.get<PhotoToolFactory>(),
            )

            9 -> PhotoToolViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
                scope.get<PhotoToolFactory>(),
            )

            // SavedStateHandle is the first lookup, so it must be resolvable in the scope at the
            // moment this definition runs, or the call throws before anything else is fetched.
            10 -> {
                // Dependencies are resolved in this order before being passed in constructor order
                val savedStateHandle = scope.get<SavedStateHandle>()
                val imageRepository = scope.get<ImageRepository>()
                val subscriptionRepository = scope.get<SubscriptionRepository>()
                val context: Context = scope.androidContext()
                val apiService = scope.get<ApiService>()
                // The constructor takes context, handle and service before the two repositories,
                // which differs from the lookup order above; swapping these arguments would not
                // compile only where the types differ, so keep them matched by name.
                EnhanceResultViewModel(
                    context,
                    savedStateHandle,
                    apiService,
                    imageRepository,
                    subscriptionRepository,
                )
            }

            // Two extra dependencies, EditorRepository and SubscriptionAdapter, come before the
            // shared four.
            11 -> ShareViewModel(
                scope.get<EditorRepository>(),
                scope.get<SubscriptionAdapter>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            12 -> EditViewModel(
                scope.get<EditorRepository>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            13 -> CollageViewModel(
                scope.get<SubscriptionAdapter>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            14 -> LibraryViewModel(
                scope.get<FolderRepository>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            15 -> TemplateViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            // Needs the most lookups of any case, seven: a SavedStateHandle first, the shared
            // four, then a PromoSource and an EventLogger.
            16 -> PromoViewModel(
                scope.get<SavedStateHandle>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
                scope.get<PromoSource>(),
                scope.get<EventLogger>(),
            )

            17 -> GraphicViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            18 -> PaywallViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            19 -> StockViewModel(
                scope.get<StockRepository>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            20 -> BackgroundGenerationViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            21 -> SettingViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            // PurchaseClient is fetched first here but passed fourth to the constructor below.
            22 -> {
                // Dependencies are resolved in this order before being passed in constructor order
                val purchaseClient = scope.get<PurchaseClient>()
                val imageRepository = scope.get<ImageRepository>()
                val subscriptionRepository = scope.get<SubscriptionRepository>()
                val context: Context = scope.androidContext()
                val apiService = scope.get<ApiService>()
                // Argument order is context, service, image repository, purchase client,
                // subscription repository; the local names keep each value in its slot regardless
                // of lookup order.
                GalleryViewModel(
                    context,
                    apiService,
                    imageRepository,
                    purchaseClient,
                    subscriptionRepository,
                )
            }

            // Prepends a CredentialsStore to the shared four.
            23 -> CredentialsViewModel(
                scope.get<CredentialsStore>(),
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            24 -> SegmentationViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            25 -> HistoryViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            26 -> OnboardingViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            // Appends a FileHelper and a HelperFactory after the shared four, so both must be
            // resolvable in the scope.
            27 -> ColorViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
                scope.get<FileHelper>(),
                scope.get<HelperFactory>(),
            )

            // Index 28 is the last explicit case; everything after it in the when is the fallback
            // branch.
            28 -> HomeViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )

            else -> ExportViewModel(
                scope.get<ImageRepository>(),
                scope.get<SubscriptionRepository>(),
                scope.androidContext(),
                scope.get<ApiService>(),
            )
        }
    }
}
