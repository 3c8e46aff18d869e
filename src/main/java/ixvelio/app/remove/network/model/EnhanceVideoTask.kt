package ixvelio.app.remove.network.model

import java.io.Serializable

/** A video enhance task on the server; [downloadUrl] is its result, or the local path once downloaded. */
data class EnhanceVideoTask(
    val taskId: String = "",
    val originPath: String = "",
    val quality: String = "",
    val downloadUrl: String? = null,
    val progress: Int = 0,
    val status: String? = null,
    val isCompleted: Boolean = false,
    val isVideoUploaded: Boolean = false,
    val uploadedVideoLocalUUID: String? = null,
) : Serializable {
    fun toCompletedTask(downloadUrl: String) = copy(downloadUrl = downloadUrl, progress = 100, isCompleted = true)
}

data class EnhanceVideoTaskResponse(val downloadUrl: String?, val progress: Int?, val status: String?)
