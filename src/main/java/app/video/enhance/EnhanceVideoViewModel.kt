/*
 * Holds the video enhancement task in one StateFlow and polls the server for its progress. Every
 * emission of taskState triggers startPolling and refreshes the cached WorkManager UUID, so the
 * extension functions only need to update the state. Polling writes each server reply back to
 * taskState and the repository, which calls startPolling again, but the active-job guard stops a
 * second loop.
 */
package app.video.enhance

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import data.PurchaseLink
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.network.model.EnhanceVideoTaskResponse
import ixvelio.app.remove.data.SaveImageResult
import ixvelio.app.remove.repository.SubscriptionRepository
import state.LoadingState
import util.safeApiCall

class EnhanceVideoViewModel(
    app: Application,
    apiService: ApiService,
    imageRepository: ImageRepository,
    val enhanceRepository: ImageRepository,
    repository: SubscriptionRepository,
) : BaseSubscriptionViewModel(imageRepository, repository, app, apiService) {
    val taskState = MutableStateFlow(EnhanceVideoTask())
    val taskFlow = taskState.asStateFlow()
    var pollingJob: Job? = null
    var pendingJob: Job? = null
    var localVideoUuid: UUID? = null
    val uiState = MutableStateFlow<LoadingState?>(null)
    val saveResult = MutableStateFlow<SaveImageResult?>(null)

    fun saveVideo() {
        // Requires downloadUrl to be set, because the !! throws on null.
        viewModelScope.launch { saveEnhancedVideoCoroutine(taskState.value.downloadUrl!!) }
    }

    fun downloadVideo(url: String) {
        viewModelScope.launch { downloadVideoCoroutine(url) }
    }

    fun cancelTask() {
        viewModelScope.launch { cancelTaskCoroutine(taskState.value) }
    }

    init {
        viewModelScope.launch {
            // StateFlow hands the current value to a new collector, so polling can resume for a
            // task already in state when the ViewModel is created.
            taskFlow.collect { startPolling() }
        }
        viewModelScope.launch {
            taskFlow.collect { task ->
                localVideoUuid = task.uploadedVideoLocalUUID?.let { UUID.fromString(it) }
            }
        }
    }

    /** Returns true when the status request failed and polling should stop. */
    private suspend fun pollTaskStatus(): Boolean {
        // Returns true only on CustomResult.Error, which ends the loop. A completed task is left
        // unchanged, and polling goes on until the attempt limit.
        when (val result = safeApiCall { apiService.getEnhanceVideoTask(currentTaskId()) }) {
            is CustomResult.Success -> {
                val taskResponse: EnhanceVideoTaskResponse = result.data
                if (taskState.value.isCompleted) {
                    return false
                }
                val downloadUrl = taskResponse.downloadUrl
                val progress = taskResponse.progress
                // Without a download URL only progress and status change. Reported progress under
                // 20, or null, keeps the previous value, so 15 leaves it as it was while 35 sets
                // 35. A non-blank URL marks the task completed.
                val updatedTask = if (downloadUrl.isNullOrBlank()) {
                    taskState.value.copy(
                        downloadUrl = taskResponse.downloadUrl,
                        progress = if ((progress ?: 0) >= 20) progress
                                ?: 0 else taskState.value.progress,
                        status = taskResponse.status
                    )
                } else {
                    taskState.value.toCompletedTask(downloadUrl)
                }
                taskState.value = updatedTask
                enhanceRepository.saveTask(updatedTask)
                return false
            }

            is CustomResult.Error -> {
                return true
            }

            else -> {}
        }
        return false
    }

    fun startPolling() {
        val limit = PurchaseLink.config().taskCheckRepeatTime ?: 100
        // Polling needs a task id and an uploaded video, so a cancelled task with a blank id never
        // polls.
        if (currentTaskId().isBlank() || !taskState.value.isVideoUploaded) {
            return
        }
        if (pollingJob?.isActive == true) {
            return
        }
        // The config gives seconds and a repeat count. With the defaults of 10 and 100, the loop
        // polls every 10000 ms for about 1000 s at most.
        val intervalMs = ((PurchaseLink.config().taskCheckInterval ?: 10) * 1000).toLong()
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch(Dispatchers.IO) {
            var attempts = 0
            while (attempts < limit) {
                if (pollTaskStatus()) break
                delay(intervalMs)
                attempts++
            }
        }
    }

    suspend fun cleanupLocalVideo() {
        val taskId = currentTaskId()
        enhanceRepository.deleteTask(taskId)
        // Falls back to parsing the UUID from the task when the mirrored field is unset. A
        // malformed string makes UUID.fromString throw.
        val uuid = localVideoUuid ?: taskState.value.uploadedVideoLocalUUID?.let { UUID.fromString(it) }
        uuid?.let {
            WorkManager.getInstance(context).cancelWorkById(it)
        }
    }

    fun currentTaskId(): String = taskState.value.taskId

    override fun onCleared() {
        pollingJob?.cancel()
    }
}
