/*
 * Waits one second, then starts status polling unless a polling job is already active.
 */
package app.video.enhance

import kotlinx.coroutines.delay
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerActivity

suspend fun VideoEnhancerActivity.enhanceDelayCoroutine() {
        delay(1000L)
        if (viewModel.pollingJob?.isActive != true) {
            viewModel.startPolling()
        }
    }
