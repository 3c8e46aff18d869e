/*
 * Builds the Epoxy lists for choosing the profile photo's background colour and frame ratio from
 * ProfilePhotoConfig. Each controller requests its first build on creation and makes one item per
 * config entry. An item's click calls back into its controller, which applies the choice to the
 * activity. Only the ratio list tracks a selection and rebuilds to mark it.
 */
package ixvelio.app.remove.screen.profilephoto

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.R
import ixvelio.app.remove.data.ProfilePhotoConfig
import ixvelio.app.remove.data.ProfilePhotoConfig.ProfilePhotoRatio

/**
 * Each call creates a new ratio controller for the activity.
 */
class RatioControllerFactory(private val activity: ProfilePhotoActivity) : () -> Any? {
    override fun invoke(): Any? = ProfilePhotoRatioEpoxyController(activity)
}

/** The background colours; a picked one fills the background. */
class ProfilePhotoColorEpoxyController(private val activity: ProfilePhotoActivity) : EpoxyController() {
    /**
     * Without this first request, the list stays empty until something else triggers a build.
     */
    init { requestModelBuild() }

    override fun buildModels() = ProfilePhotoConfig.colors.forEach { add(ColorItem(it, this)) }

    fun select(color: Int) = activity.binding().imBackground.setBackgroundColor(color)
}

/** The frame ratios; a picked one is applied to the background and the photo. */
class ProfilePhotoRatioEpoxyController(private val activity: ProfilePhotoActivity) : EpoxyController() {
    /**
     * Null at the start, so no ratio is marked and every item shows dimmed.
     */
    var selectedItem: ProfilePhotoRatio? = null

    init { requestModelBuild() }

    override fun buildModels() = ProfilePhotoConfig.ratios.forEach { add(RatioItem(it, it == selectedItem, this)) }

    fun select(ratio: ProfilePhotoRatio) {
        selectedItem = ratio
        // Rebuilding gives the picked item selected = true and clears the previous one.
        requestModelBuild()
        ProfilePhotoActivity.applyAspectRatio(activity, ratio)
    }
}

data class ColorItem(val color: Int, val controller: ProfilePhotoColorEpoxyController) : EpoxyModel<View>() {
    /**
     * Epoxy needs distinct ids, so each colour in the config must differ.
     */
    init { id(color.toLong()) }

    override fun getDefaultLayout() = R.layout.item_profile_photo_color

    override fun bind(view: View) {
        view.setBackgroundColor(color)
        view.setOnClickListener { controller.select(color) }
    }
}

data class RatioItem(val ratio: ProfilePhotoRatio, val selected: Boolean, val controller: ProfilePhotoRatioEpoxyController) : EpoxyModel<TextView>() {
    /**
     * A data class's toString holds width and height, so each distinct ratio gets a distinct id.
     */
    init { id(ratio.toString()) }

    override fun getDefaultLayout() = R.layout.item_profile_photo_ratio

    override fun bind(view: TextView) {
        view.text = "${ratio.width}:${ratio.height}"
        // For example, 3:4 shows at full alpha when selected and half alpha otherwise.
        view.alpha = if (selected) 1f else 0.5f
        view.setOnClickListener { controller.select(ratio) }
    }
}
