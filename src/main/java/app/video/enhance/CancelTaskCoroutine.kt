/*
 * Cancels an enhancement by removing the stored task and swapping in a blank-id copy that keeps
 * the origin path and quality, so startPolling returns early. It then emits TaskCancelledEvent.
 */
package app.video.enhance

import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.EnhanceVideoTask

suspend fun EnhanceVideoViewModel.cancelTaskCoroutine(task: EnhanceVideoTask) {
        this.enhanceRepository.deleteTask(task.taskId)
        this.taskState.update {
            EnhanceVideoTask(
                taskId = "",
                originPath = task.originPath,
                quality = task.quality
            )
        }
        this.sendEvent(TaskCancelledEvent)
    }
