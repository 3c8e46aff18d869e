/*
 * Holds a context and a mutable flow of video-result state, starting from defaults.
 */
package videoresult

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

class VideoResultController(val context: Context) {
    val uiState = MutableStateFlow(VideoResultState())
}
