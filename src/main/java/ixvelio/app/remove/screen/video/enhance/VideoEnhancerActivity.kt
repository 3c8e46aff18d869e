/*
 * Runs the enhance result screen from EnhanceVideoViewModel. The intent's task seeds taskState
 * only on first creation, so after recreation the view model's state wins. When the task names
 * upload work, WorkManager's output taskId is copied into the state. Each taskFlow value then
 * updates progress and chooses between downloading a server URL and playing a local file. Events
 * close the screen or report failure, and back cleans up the local video before finishing.
 */
package ixvelio.app.remove.screen.video.enhance

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.video.enhance.DownloadFailedEvent
import app.video.enhance.enhanceDelayCoroutine
import app.video.enhance.EnhanceVideoViewModel
import app.video.enhance.TaskCancelledEvent
import app.video.enhance.onSaveClicked
import base.BaseActivity
import event.UiEvent
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityVideoEnhancerBinding
import ixvelio.app.remove.network.model.EnhanceVideoTask
import java.util.UUID
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Follows an enhance task (extra [EXTRA_TASK]), once its upload work is done, to its result, which it downloads, shows and saves. */
class VideoEnhancerActivity : BaseActivity() {
    /**
     * Resolved through Koin on first use; as a ViewModel it outlives configuration changes.
     */
    val viewModel by lazy { getViewModel<EnhanceVideoViewModel>() }
    lateinit var binding: ActivityVideoEnhancerBinding

    override fun viewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoEnhancerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra is required, and a missing one fails this cast.
        if (savedInstanceState == null) viewModel.taskState.value = intent.getSerializableExtra(EXTRA_TASK) as EnhanceVideoTask
        // The stored id must be a valid UUID string, or fromString throws.
        viewModel.taskState.value.uploadedVideoLocalUUID?.let { upload ->
            WorkManager.getInstance(this).getWorkInfoByIdLiveData(UUID.fromString(upload)).observe(this) { info ->
                val taskId = info?.outputData?.getString("taskId")
                // Until the work reports output, taskId is null and the state is left unchanged.
                if (taskId != null) viewModel.taskState.update { it.copy(taskId = taskId, isVideoUploaded = true) }
            }
        }
        binding.save.setOnClickListener { onSaveClicked() }
        binding.cancel.setOnClickListener { viewModel.cancelTask() }
        // show runs on every task value, and this collection lasts until the activity is
        // destroyed.
        lifecycleScope.launch { viewModel.taskFlow.collect(::show) }
        lifecycleScope.launch { viewModel.uiState.filterNotNull().collect { binding.status.setText(it.message) } }
        lifecycleScope.launch { viewModel.saveResult.filterNotNull().collect { toast(R.string.video_saved) } }
    }

    override fun onResume() {
        super.onResume()
        // A new coroutine starts on each resume and is cancelled only when the activity is
        // destroyed.
        lifecycleScope.launch { enhanceDelayCoroutine() }
    }

    /** A completed task's server result is downloaded; a downloaded one plays and can be saved. */
    private fun show(task: EnhanceVideoTask) {
        binding.status.text = getString(R.string.enhance_progress, task.progress)
        // A URL counts only once the task is complete. A set downloadUrl with isCompleted false
        // yields null, and nothing happens.
        val url = task.downloadUrl?.takeIf { task.isCompleted }
        // A URL starting with http is still remote, so save stays off and a download starts. Any
        // other value is treated as a downloaded local path, so save is enabled.
        binding.save.isEnabled = url != null && !url.startsWith("http")
        when {
            url == null -> {}
            // save.isEnabled stands for "already local" here, so the file plays instead of
            // downloading again.
            binding.save.isEnabled -> binding.videoView.setVideoPath(url)
            else -> viewModel.downloadVideo(url)
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            TaskCancelledEvent -> finish()
            DownloadFailedEvent -> toast(R.string.download_failed)
        }
    }

    /**
     * finish runs only after cleanupLocalVideo returns, and the default back handling is not
     * called.
     */
    override fun onBackPressed() {
        lifecycleScope.launch {
            viewModel.cleanupLocalVideo()
            finish()
        }
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    companion object {
        // This key must match the one the launching screen puts the task under.
        const val EXTRA_TASK = "task"
    }
}
