package ixvelio.app.remove.screen.video.enhance

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import api.ApiService
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Uploads the video at input `path` to start its enhance task in input `quality`; the output `taskId` names the task. */
class UploadVideoWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    private val apiService: ApiService by inject()

    override suspend fun doWork(): Result {
        val video = RequestBody.create(MediaType.get("video/mp4"), File(inputData.getString("path")!!))
        val task = apiService.startEnhanceVideo(video, inputData.getString("quality")!!)
        return Result.success(workDataOf("taskId" to task.taskId))
    }
}
