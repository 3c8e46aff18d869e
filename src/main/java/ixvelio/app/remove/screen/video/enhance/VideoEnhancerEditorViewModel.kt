/*
 * Keeps the picked video for the enhance editor. It copies the content Uri into a cache file on
 * the IO dispatcher and stores the result in videoFile, which the activity reads before it starts
 * the upload.
 */
package ixvelio.app.remove.screen.video.enhance

import android.content.Context
import android.net.Uri
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoEnhancerEditorViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService) {
    /** The picked video's copy in the cache. */
    var videoFile: File? = null

    /** Copies the video at [uri] into the cache; null when it can't be read. */
    suspend fun copyVideoToCache(uri: Uri): File? = withContext(Dispatchers.IO) {
        runCatching {
            // The timestamp gives each copy its own name, and the extension is always .mp4
            // whatever the source format.
            val file = File(context.cacheDir, "picked-${System.currentTimeMillis()}.mp4")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        }.getOrNull().also { videoFile = it }
    }
}
