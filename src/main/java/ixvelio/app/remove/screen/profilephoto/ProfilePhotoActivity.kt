/*
 * Shows a profile photo editor. onCreate resolves the image URI, using either the intent's shared
 * stream or the repository's default file. It stores that URI and its size ratio in the view
 * model's image state, starts processing, wires the colour and ratio lists and the buttons, and
 * then observes the view model's flows. The companion's applyAspectRatio sizes the background to
 * the chosen ratio and pins the photo to its top or bottom edge according to getPhotoPosition.
 * Reprocess events rerun processing, and close events finish the activity.
 */
package ixvelio.app.remove.screen.profilephoto

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import base.BaseActivity
import base.ViewModelInitializer

import bindings.BindingInitializer

import callback.ResultHandler

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

import common.SheetLauncher

import contract.PhotoResultContract

import databinding.ActivityProfilePhotoBinding

import di.DependencyInitializer

import event.UiEvent

import extensions.FlowObserver

import flow.FlowTransform

import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

import repository.RemoteConfig

import ixvelio.app.remove.data.ProfilePhotoConfig
import ixvelio.app.remove.screen.photoeditor.stickers.ControllerFactory

import ui.ViewClicks

class ProfilePhotoActivity : BaseActivity() {

    var pendingAction: (() -> Any?)? = null

    private val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 14))

    private val bindingLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, BindingInitializer(this, 4))

    private val dependency: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyInitializer(this, 19))

    /**
     * The launcher is registered as a property initializer so that it exists before the activity
     * starts, which registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(PhotoResultContract(), ResultHandler(this, 23))

    private val colorController: Lazy<Any?> = lazy(ControllerFactory(this, 5))

    /**
     * This one lazy controller is shared by setupViews and getPhotoPosition, so the selected ratio
     * read later is the one the list shows.
     */
    private val ratioController: Lazy<Any?> = lazy(RatioControllerFactory(this))

    fun binding(): ActivityProfilePhotoBinding = bindingLazy.value as ActivityProfilePhotoBinding

    override fun viewModel(): ProfilePhotoViewModel = viewModelLazy.value as ProfilePhotoViewModel

    override fun onEvent(event: UiEvent) {
        if (event is ReprocessEvent) {
            viewModel().process()
        } else if (event is CloseEvent) {
            finish()
        }
    }

    override fun observeViewModel() {
        FlowObserver.observe(viewModel().imageState, this, ImageStateCollector(this))
        val sizeText = viewModel().sizeText
        FlowObserver.observe(sizeText.asStateFlow(), this, ProfilePhotoCallbacks(this, 1))
        FlowObserver.observe(viewModel().isLoading, this, ProfilePhotoCallbacks(this, 2))
        val adView = viewModel().adView
        // distinctUntilChanged drops repeated equal values, so the callback runs only when the
        // transformed ad value changes.
        FlowObserver.observe(FlowTransform(adView, 14).distinctUntilChanged(), this, ProfilePhotoCallbacks(this, 3))
    }

    override fun setupViews() {
        binding().rvColors.setController(colorController.value as ProfilePhotoColorEpoxyController)
        binding().rvColors.setItemSpacingDp(8)
        binding().rvRatios.setController(ratioController.value as ProfilePhotoRatioEpoxyController)
        binding().rvRatios.setItemSpacingDp(8)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding().root)

        val photoViewModel = viewModel()
        var uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        val imageRepository = photoViewModel.imageRepository
        // Without a shared stream URI, the repository's default image file is used.
        if (uri == null) {
            uri = Uri.fromFile(imageRepository.defaultImageFile())
        }
        photoViewModel.originUri = uri

        // The ratio is the first size component divided by the second as a Float, so the pair
        // (1200, 800) gives 1.5 rather than an integer result. It stays null when the size is
        // unknown.
        val ratio = imageRepository.imageSize(photoViewModel.originUri)?.let {
            it.first / it.second.toFloat()
        }

        photoViewModel.mutableImageState.update {
            ImageState(photoViewModel.originUri, ratio)
        }

        // Processing starts only after originUri and the image state hold the resolved image.
        photoViewModel.process()

        setupViews()

        ViewClicks.setOnClick(binding().back, ProfilePhotoCallbacks(this, 4))
        ViewClicks.setOnClick(binding().btnSave, SaveClickAction(this))
        ViewClicks.setOnClick(binding().btnRetry, ProfilePhotoCallbacks(this, 5))
        ViewClicks.setOnClick(binding().btnShare, ShareClickAction(this))

        observeViewModel()

        Firebase.analytics.logEvent("PROFILE_PHOTO", Bundle())
    }

    /**
     * Returns BOTTOM when either the photo ratio or the selected frame ratio is unknown. Otherwise
     * a photo ratio at least equal to the frame's goes to the bottom: 1.5 against a 4:5 frame
     * (0.8) gives BOTTOM, and 0.5 against 1:1 gives TOP.
     */
    fun getPhotoPosition(): PhotoPosition {
        val ratio = viewModel().imageState.value?.ratio
            ?: return PhotoPosition.BOTTOM

        val selectedRatio = (ratioController.value as ProfilePhotoRatioEpoxyController).selectedItem
            ?: return PhotoPosition.BOTTOM

        val ratioWidth = selectedRatio.width.toFloat()
        val ratioHeight = selectedRatio.height.toFloat()
        // This is float division, so a zero height yields Infinity (or NaN for 0:0), and the
        // comparison below then picks TOP rather than throwing.
        val selectedAr = ratioWidth / ratioHeight

        return if (ratio >= selectedAr) {
            PhotoPosition.BOTTOM
        } else {
            PhotoPosition.TOP
        }
    }

    companion object {

        @JvmStatic
        fun applyAspectRatio(
            activity: ProfilePhotoActivity,
            selectedRatio: ProfilePhotoConfig.ProfilePhotoRatio
        ) {
            // A 4:5 selection becomes "4:5", ConstraintLayout's width:height dimension ratio
            // format.
            val dimensionRatio = "${selectedRatio.width}:${selectedRatio.height}"
            activity.binding().imBackground.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.dimensionRatio = dimensionRatio
            }

            // Without a known photo ratio, only the background is resized.
            val ratio = activity.viewModel().imageState.value?.ratio
                ?: return

            // Pins the photo to the bottom or top edge depending on how it compares to the frame ratio
            activity.binding().imProfile.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // ratio.toString() gives a decimal such as "1.5", which ConstraintLayout accepts
                // as a single ratio value.
                this.dimensionRatio = ratio.toString()
                if (activity.getPhotoPosition() == PhotoPosition.BOTTOM) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // Clearing the opposite constraint keeps the photo anchored to one edge only.
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }

        @JvmStatic
        fun runWithPassportCheck(activity: ProfilePhotoActivity, action: () -> Unit) {
            // When remote config enables the passport maker, the action goes to a bottom sheet
            // callback under the tag "passport_maker" instead of running at once.
            if (RemoteConfig.shouldShowPassportMaker()) {
                SheetLauncher.show(
                    activity.supportFragmentManager,
                    "passport_maker",
                    PassportSheetCallback(activity, action, 0)
                )
            } else {
                action()
            }
        }
    }
}
