/*
 * Robolectric tests for the profile photo screen against a local stub HTTP server. The screen
 * opens either with a 1200 by 800 white PNG that has one red pixel, or with no image extra. The
 * tests check the view model's ratio, the photo processed by the server and the fallback to the
 * repository's default image. They also check how colour and ratio choices shape the background
 * and anchor the photo, and that save, share, retry and back each do their work.
 */
package ixvelio.app.remove.screen.profilephoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.fragment.app.DialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixvelio.app.remove.data.ProfilePhotoConfig
import java.io.File
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiStubServer
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class ProfilePhotoActivityTest {
    private val server = ApiStubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() { stopKoin(); server.stop(0) }

    private fun start(picked: Boolean = true): ProfilePhotoActivity {
        val intent = Intent(app, ProfilePhotoActivity::class.java)
        if (picked) {
            val file = File(app.filesDir, "picked.png")
            // 1200 by 800 yields the 1.5 ratio and the "1200 × 800" size text checked later, and
            // the red centre pixel is what the processed photo must keep.
            val image = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE); setPixel(600, 400, Color.RED) }
            file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        }
        return Robolectric.buildActivity(ProfilePhotoActivity::class.java, intent).setup().get()
    }

    /**
     * A photo counts as processed once its URI path ends in profile_photo.png.
     */
    private fun processed(activity: ProfilePhotoActivity) = activity.viewModel().imageState.value!!.uri!!.path!!.endsWith("profile_photo.png")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsTheServersPhotoOfThePickedImageOrOfTheDefaultOne() {
        val activity = start()
        val vm = activity.viewModel()
        // The ratio is width over height of the picked image, 1200 / 800 = 1.5, and it is already
        // set before processing finishes.
        assertEquals(1.5f, vm.imageState.value!!.ratio)
        awaitMain { processed(activity) && !activity.binding().progress.isShown }
        val photo = BitmapFactory.decodeFile(vm.imageState.value!!.uri!!.path)
        assertEquals(Color.TRANSPARENT to Color.RED, photo.getPixel(0, 0) to photo.getPixel(600, 400))
        assertEquals("1200 × 800" to true, activity.binding().tvSize.text.toString() to (activity.binding().imProfile.drawable != null))
        // With no picked image, the origin URI falls back to the repository's default image file.
        assertEquals(Uri.fromFile(vm.imageRepository.defaultImageFile()), start(picked = false).viewModel().originUri)
    }

    @Test
    fun pickedColourAndRatioShapeTheBackgroundAndPlaceThePhoto() {
        val activity = start().also { idle() }
        val binding = activity.binding()
        // Picking the third colour sets the background to colors[2], and picking the second ratio
        // sets the frame to 3:4.
        binding.rvColors.getChildAt(2).performClick()
        assertEquals(ProfilePhotoConfig.colors[2], (binding.imBackground.background as ColorDrawable).color)
        binding.rvRatios.getChildAt(1).performClick()
        assertEquals("3:4", (binding.imBackground.layoutParams as LayoutParams).dimensionRatio)
        val photo = binding.imProfile.layoutParams as LayoutParams
        // With the 1.5 photo in a 3:4 frame, the photo keeps its ratio and is bottom-anchored,
        // with topToTop left unset at -1.
        assertEquals(listOf("1.5", LayoutParams.PARENT_ID, -1), listOf(photo.dimensionRatio, photo.bottomToBottom, photo.topToTop))
        assertEquals(PhotoPosition.BOTTOM, activity.getPhotoPosition())
        // Changing the ratio to 0.5 and picking 3:4 again anchors the photo to the top instead;
        // the same LayoutParams instance read earlier shows the swap, so it is changed in place.
        activity.viewModel().mutableImageState.update { it!!.copy(ratio = 0.5f) }
        binding.rvRatios.getChildAt(1).performClick()
        assertEquals(PhotoPosition.TOP, activity.getPhotoPosition())
        assertEquals(listOf("0.5", -1, LayoutParams.PARENT_ID), listOf(photo.dimensionRatio, photo.bottomToBottom, photo.topToTop))
    }

    @Test
    fun saveSharesRetryAndBackDoTheirWork() {
        val activity = start()
        val binding = activity.binding()
        // Counts insert statements on the shadow content resolver, one for each saved or shared
        // image.
        val inserts = { shadowOf(app.contentResolver).insertStatements.size }
        val save = { passport: Boolean -> FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("show_passport_maker" to passport)); binding.btnSave.performClick(); idle(); inserts() }
        awaitMain { processed(activity) }
        // The first save inserts one image. With the passport maker on, the second save opens the
        // sheet and inserts nothing, so the count stays at 1. The sheet's positive button then
        // saves, which makes 2.
        assertEquals(1 to 1, save(false) to save(true))
        val sheet = activity.supportFragmentManager.findFragmentByTag("passport_maker") as DialogFragment
        (sheet.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(2, inserts())

        binding.btnShare.performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing inserts a third image and starts a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND to 3, share.action to inserts())
        val shared = app.contentResolver.openInputStream(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { BitmapFactory.decodeStream(it) }
        // The shared image has the same pixel size as the background view.
        assertEquals(binding.imBackground.width to binding.imBackground.height, shared.width to shared.height)

        // Deleting the photo file and clicking retry must recreate it by the time loading ends.
        val photo = File(activity.viewModel().imageState.value!!.uri!!.path!!).apply { delete() }
        binding.btnRetry.performClick()
        awaitMain { photo.exists() && !activity.viewModel().isLoading.value }
        binding.back.performClick()
        idle()
        // The back button finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
