/*
 * Supplies the profile photo activity's flow collectors and click listeners as small classes
 * holding the activity. The collectors push view model values into views, and index picks which
 * view a shared class updates. Save and share both capture the background frame with the photo, as
 * laid out on screen, and store it through the image repository. Share then sends the stored file
 * as a PNG.
 */
package ixvelio.app.remove.screen.profilephoto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import share.shareFile

enum class PhotoPosition { TOP, BOTTOM }

/** Shows the state's photo; none when it can't be read. */
class ImageStateCollector(private val activity: ProfilePhotoActivity) : FlowCollector<ImageState?> {
    /**
     * A null state, uri or stream, or a decoding error, all fall through to getOrNull. The view is
     * then cleared instead of the collector throwing.
     */
    override suspend fun emit(value: ImageState?) = activity.binding().imProfile.setImageBitmap(
        runCatching { activity.contentResolver.openInputStream(value!!.uri!!)!!.use { BitmapFactory.decodeStream(it) } }.getOrNull()
    )
}

/** 1-3: the size text, the loading indicator and the banner ad's visibility; 4: back closes; 5: retry processes again. */
class ProfilePhotoCallbacks(private val activity: ProfilePhotoActivity, private val index: Int) : FlowCollector<Any?>, View.OnClickListener {
    /**
     * Each index expects a flow of the matching type: a String, a Boolean, or an Int visibility
     * constant. Any other index ignores the value.
     */
    override suspend fun emit(value: Any?) {
        when (index) {
            1 -> activity.binding().tvSize.text = value as String
            2 -> activity.binding().progress.isVisible = value as Boolean
            3 -> activity.binding().adContainer.visibility = value as Int
        }
    }

    /**
     * Every index other than 4 sends ReprocessEvent.
     */
    override fun onClick(view: View) = activity.viewModel().sendEvent(if (index == 4) CloseEvent else ReprocessEvent)
}

/** The background frame with the photo on it, as shown. */
private fun framedPhoto(activity: ProfilePhotoActivity): Bitmap {
    val background = activity.binding().imBackground
    // drawToBitmap throws if the parent is not laid out yet. The parent's bitmap includes the
    // views over the background, such as the photo.
    val frame = (background.parent as View).drawToBitmap()
    // Crops to the background's rect in parent coordinates. A background at (20, 60) sized 300×400
    // yields exactly that region.
    return Bitmap.createBitmap(frame, background.left, background.top, background.width, background.height)
}

private fun savePhoto(activity: ProfilePhotoActivity): Uri? =
    activity.viewModel().imageRepository.saveImage(framedPhoto(activity), "profile_photo")

class SaveClickAction(private val activity: ProfilePhotoActivity) : View.OnClickListener {
    // Saving goes through the passport check first.
    override fun onClick(view: View) = ProfilePhotoActivity.runWithPassportCheck(activity) { savePhoto(activity) }
}

class ShareClickAction(private val activity: ProfilePhotoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Sharing saves at once, and nothing is shared when saving returns no Uri.
        val photo = savePhoto(activity) ?: return
        shareFile(activity, photo.toString(), "image/png") {}
    }
}

/** Runs the action the passport maker sheet held back. */
class PassportSheetCallback(activity: ProfilePhotoActivity, private val action: () -> Unit, index: Int) : () -> Unit {
    override fun invoke() = action()
}
