/*
 * Downloads the enhanced video, records its local path on the task and persists it. Polling
 * restarts whether the download succeeds or fails, and a failure also emits DownloadFailedEvent.
 */
package app.video.enhance

import kotlinx.coroutines.flow.update
import ixvelio.app.remove.R
import state.LoadingState

suspend fun EnhanceVideoViewModel.downloadVideoCoroutine(url: String) {
        this.uiState.update { LoadingState(R.string.exo_download_downloading) }
        this.enhanceRepository.downloadVideo(url)?.let { uri ->
            val updatedTask = this.taskState.value.copy(downloadUrl = uri.path)
            this.taskState.update { updatedTask }
            this.enhanceRepository.saveTask(updatedTask)
            this.startPolling()
        } ?:run {
            this.sendEvent(DownloadFailedEvent)
            this.startPolling()
        }
    }
