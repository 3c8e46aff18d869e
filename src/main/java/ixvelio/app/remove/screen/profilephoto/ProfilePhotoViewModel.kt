/*
 * Holds the profile photo screen's state as flows and runs background removal. process reads the
 * bytes at originUri, posts them to the ApiService, writes the reply to a fixed cache file and
 * points imageState at it. It updates the size text and loading flag along the way. The activity's
 * collectors show these flows, and its click listeners send CloseEvent or ReprocessEvent.
 */
package ixvelio.app.remove.screen.profilephoto

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import event.UiEvent
import ixvelio.app.remove.repository.SubscriptionRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/** The photo shown, and its width over its height. */
data class ImageState(val uri: Uri?, val ratio: Float?)

/**
 * Events without data, sent from the activity's click listeners.
 */
object ReprocessEvent : UiEvent

object CloseEvent : UiEvent

class ProfilePhotoViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService) {
    var originUri: Uri? = null
    /**
     * Null until set. process's update keeps a null state null, so a state must exist before any
     * result can show.
     */
    val mutableImageState = MutableStateFlow<ImageState?>(null)
    val imageState = mutableImageState.asStateFlow()
    val sizeText = MutableStateFlow("")
    val isLoading = MutableStateFlow(false)

    /** Whether the banner ad shows: to users who are not premium. */
    val adView = subscriptionRepository.suggestPremium

    /** The server removes the original's background; the result is shown in its place. A failure keeps the original. */
    fun process() {
        viewModelScope.launch {
            isLoading.value = true
            runCatching {
                // The name is fixed, so each run overwrites the previous result under the same
                // Uri.
                val output = File(context.cacheDir, "profile_photo.png")
                // If originUri is unset or the stream cannot open, !! throws inside runCatching
                // and the run ends without a result.
                val original = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(originUri!!)!!.use { it.readBytes() } }
                val result = apiService.process(RequestBody.create(MediaType.get("image/*"), original))
                withContext(Dispatchers.IO) { output.outputStream().use { result.byteStream().copyTo(it) } }
                val photo = Uri.fromFile(output)
                // Yields text such as "600 × 800". The old text stays when imageSize gives null.
                imageRepository.imageSize(photo)?.let { sizeText.value = "${it.first} × ${it.second}" }
                mutableImageState.update { it?.copy(uri = photo) }
            }
            // This sits outside runCatching, so the indicator clears after success and failure
            // alike.
            isLoading.value = false
        }
    }
}
