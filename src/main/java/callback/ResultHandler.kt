package callback

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import ixvelio.app.remove.screen.profilephoto.ImageState
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity

/** A picked photo becomes the original and is processed. */
class ResultHandler(private val activity: ProfilePhotoActivity, index: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        if (uri == null) return
        val viewModel = activity.viewModel()
        viewModel.originUri = uri
        viewModel.mutableImageState.value = ImageState(uri, viewModel.imageRepository.imageSize(uri)?.let { it.first / it.second.toFloat() })
        viewModel.process()
    }
}
