/*
 * Prepares a picked video for the editor by copying it to cache and reading its dimensions. When
 * the remote config limits resolution, it restricts the quality options and warns about very large
 * videos. Playback then uses the cached copy. If the copy returns null, nothing else happens.
 */
package app.video.enhance

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import androidx.core.view.isVisible
import base.showConfirmDialog
import data.PurchaseLink
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity

suspend fun VideoEnhancerEditorActivity.loadVideoMetadata(uri: Uri) {
        viewModel.copyVideoToCache(uri)?.let {
            with(MediaMetadataRetriever()) {
                // A video the retriever cannot read still releases it before the error goes on.
                try {
                    setDataSource(this@loadVideoMetadata, uri)
                } catch (e: Exception) {
                    release()
                    throw e
                }
                // Missing or non-numeric dimensions become 0, which never passes the oversize
                // check.
                val height =
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                val width =
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                release()
                val size = Size(width, height)
                if (PurchaseLink.config().limitResolution == true) {
                    binding.qualityOption.setMinQuality(size)
                    // Larger than 1080x2048 in both orientations
                    if ((size.width > 1080 || size.height > 2048) && (size.height > 1080 || size.width > 2048)) {
                        binding.qualityOption.isVisible = false
                        showConfirmDialog(
                            this@loadVideoMetadata,
                            getString(R.string.high_video_quality),
                            getString(R.string.high_video_quality_message),
                            null,
                            {
                                viewModel.setLoading(false)
                            },
                            {
                                viewModel.setLoading(false)
                                startEnhance()
                            }
                        )
                    }
                }
            }
            binding.videoView.setVideoURI(Uri.fromFile(it))
        }
    }
