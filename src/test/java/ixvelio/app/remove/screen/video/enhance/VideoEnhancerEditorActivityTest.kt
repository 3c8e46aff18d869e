/*
 * Opens VideoEnhancerEditorActivity on a small file whose width and height are registered with
 * Robolectric's MediaMetadataRetriever shadow, so the screen reads those sizes without real video.
 * pick also sets limitResolution in enhance_video_config and waits until the video view holds a
 * URI, after which the copied file exists. The tests then check what the screen does for a given
 * resolution, saved count and premium flag: whether it asks a question, whether the quality
 * options show, and which activity it starts.
 */
package ixvelio.app.remove.screen.video.enhance

import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.util.DataSource
import prefs.PrefsUtil
import server.ApiStubServer
import settings.AppPrefsHolder
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class VideoEnhancerEditorActivityTest {
    private val server = ApiStubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() { stopKoin(); server.stop(0) }

    private fun pick(width: Int, height: Int, limit: Boolean = false): VideoEnhancerEditorActivity {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("enhance_video_config" to """{"limitResolution":$limit}"""))
        // Files are named by width, so 3840x2160 and 2160x3840 get separate files and separate
        // metadata entries.
        val uri = Uri.fromFile(File(app.filesDir, "$width.mp4").apply { writeText("video") })
        addMetadata(DataSource.toDataSource(app, uri), METADATA_KEY_VIDEO_WIDTH, "$width")
        addMetadata(DataSource.toDataSource(app, uri), METADATA_KEY_VIDEO_HEIGHT, "$height")
        val intent = Intent(app, VideoEnhancerEditorActivity::class.java).setData(uri)
        return Robolectric.buildActivity(VideoEnhancerEditorActivity::class.java, intent).setup().get()
            .also { awaitMain { shadowOf(it.binding.videoView).videoURIString != null } }
    }

    /**
     * Presses a button of the most recent dialog, then idles so its handler's posted work runs.
     */
    private fun answer(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick().also { shadowOf(getMainLooper()).idle() }

    @Test
    fun pickedVideoIsShownAndAHighResolutionAsks() {
        // 1920x1080 stays under the limit: no question is asked, the cache copy is shown, and the
        // quality options are visible.
        val small = pick(1920, 1080, limit = true)
        val copy = small.viewModel.videoFile!!
        assertEquals("video" to Uri.fromFile(copy).toString(), copy.readText() to shadowOf(small.binding.videoView).videoURIString)
        assertTrue(copy.path.startsWith(app.cacheDir.path) && small.binding.qualityOption.isVisible)
        // 3840x2160 is over the limit: the quality options are hidden and loading stays true while
        // the question waits.
        val declined = pick(3840, 2160, limit = true)
        assertFalse(declined.binding.qualityOption.isVisible)
        assertTrue(declined.viewModel.loading.value)
        // Declining clears loading and starts nothing.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(declined.viewModel.loading.value)
        assertNull(shadowOf(declined).nextStartedActivity)
        // The portrait 2160x3840 must also ask, so the check holds in either orientation.
        val confirmed = pick(2160, 3840, limit = true)
        answer(AlertDialog.BUTTON_POSITIVE)
        // Confirming starts VideoEnhancerActivity, which uploads the copy and marks the task
        // uploaded with quality 4k.
        val result = Robolectric.buildActivity(VideoEnhancerActivity::class.java, shadowOf(confirmed).nextStartedActivity).setup().get()
        awaitMain { result.viewModel.taskState.value.isVideoUploaded }
        val task = result.viewModel.taskState.value
        assertEquals(EnhanceVideoTask(task.taskId, confirmed.viewModel.videoFile!!.path, "4k", isVideoUploaded = true,
            uploadedVideoLocalUUID = task.uploadedVideoLocalUUID), task.copy(progress = 0, status = null))
        assertTrue(task.taskId.isNotBlank())
    }

    @Test
    fun enhanceClickStartsOrGoesThroughAdOrPlanAndBackCloses() {
        // limitResolution is false here, so 1280x720 raises no question.
        val editor = pick(1280, 720)
        fun enhance(): Intent {
            editor.binding.enhance.performClick()
            shadowOf(getMainLooper()).idle()
            return shadowOf(editor).nextStartedActivity
        }
        assertEquals(VideoEnhancerActivity::class.java.name, enhance().component!!.className)
        // A saved count of 1 must still let the same click reach VideoEnhancerActivity.
        PrefsUtil.putInt(AppPrefsHolder.get(), 1, "SAVED_ENHANCE_VIDEO_COUNT")
        assertEquals(VideoEnhancerActivity::class.java.name, enhance().component!!.className)
        // For a user without premium, choosing the quality option with view id 2 sends the next
        // click to the premium plan screen instead.
        editor.binding.qualityOption.findViewById<View>(2).performClick()
        val plan = enhance()
        assertEquals(PremiumPlanActivity::class.java.name to "select_enhance__video_quality", plan.component!!.className to plan.getStringExtra("source"))
        // Once premium is set, that same quality choice starts the enhancement again.
        AppPrefsHolder.get().edit().putBoolean("IS_PREMIUM", true).apply()
        assertEquals(VideoEnhancerActivity::class.java.name, enhance().component!!.className)
        editor.binding.back.performClick()
        assertTrue(editor.isFinishing)
    }
}
