/*
 * Copies the enhanced video into the gallery and publishes the result Uri. It then drops the
 * stored task, marks the feature used and increments the saved-video count.
 */
package app.video.enhance

import android.net.Uri
import kotlinx.coroutines.flow.update
import prefs.PrefsUtil
import settings.AppPrefsHolder
import ixvelio.app.remove.data.SaveImageResult

suspend fun EnhanceVideoViewModel.saveEnhancedVideoCoroutine(videoPath: String) {
        this.setLoading(true)
        val path = this.enhanceRepository.videoStorage.saveToGallery(videoPath)
        val uri = Uri.parse(path)
        val details = SaveImageResult(uri, uri)
        this.saveResult.update { details }
        val taskId = this.taskState.value.taskId
        this.enhanceRepository.deleteTask(taskId)
        this.markFeatureUsed("enhance_video")
        // After the first save the count is 1, so later enhance and save clicks no longer take the
        // free path.
        val savedCount = PrefsUtil.getSavedEnhanceVideoCount() + 1
        PrefsUtil.putInt(
            AppPrefsHolder.get(),
            savedCount,
            "SAVED_ENHANCE_VIDEO_COUNT"
        )
        this.startPolling()
    }
