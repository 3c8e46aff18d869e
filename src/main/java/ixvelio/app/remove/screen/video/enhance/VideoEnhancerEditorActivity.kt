/*
 * Shows the picked video and starts its upload for enhancement. onCreate inflates the layout,
 * wires the back and enhance buttons to imported handlers, and mirrors the view model's loading
 * flow onto the loading view. Loading is switched on before the metadata load and off once the
 * video view is prepared. startEnhance takes the cached file from the view model and the chosen
 * quality, queues an upload worker with both, and opens the result screen with a task that carries
 * the work id. When a screen started through premiumLauncher returns, startEnhance runs only if
 * the premium flag is now set in preferences.
 */
package ixvelio.app.remove.screen.video.enhance

import ads.AdsManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.video.enhance.loadVideoMetadata
import app.video.enhance.onBackClick
import app.video.enhance.onEnhanceClick
import base.BaseActivity
import ixvelio.app.remove.databinding.ActivityVideoEnhancerEditorBinding
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import prefs.PrefsUtil

/** Shows the picked video (the intent's data) and starts its enhance in the picked quality. */
class VideoEnhancerEditorActivity : BaseActivity() {
    /**
     * Resolved on first access rather than at construction, so the activity exists when
     * getViewModel runs.
     */
    val viewModel by lazy { getViewModel<VideoEnhancerEditorViewModel>() }
    lateinit var binding: ActivityVideoEnhancerEditorBinding
    val adsManager = AdsManager()
    /**
     * Registered in a field initializer, so it exists before the activity starts, as the result
     * API requires. The callback ignores the result code and checks only the stored premium flag.
     */
    val premiumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (PrefsUtil.isPremium()) startEnhance()
    }

    override fun viewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoEnhancerEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { onBackClick(it) }
        binding.enhance.setOnClickListener { onEnhanceClick(it) }
        // This is the only place in this file that turns loading off.
        binding.videoView.setOnPreparedListener { viewModel.setLoading(false) }
        // The collector lives as long as the activity's lifecycle scope.
        lifecycleScope.launch { viewModel.loading.collect { binding.loading.isVisible = it } }
        viewModel.setLoading(true)
        // The non-null assertion throws when the activity is started without a data Uri.
        lifecycleScope.launch { loadVideoMetadata(intent.data!!) }
    }

    /** Uploads the video as work whose id the new task keeps, and follows the task on the result screen. */
    fun startEnhance() {
        // Returns without doing anything while no video has been copied to the cache.
        val path = viewModel.videoFile?.path ?: return
        val quality = binding.qualityOption.selectedQuality.key
        // The input carries the cache path under "path" and the quality key under "quality".
        val upload = OneTimeWorkRequestBuilder<UploadVideoWorker>().setInputData(workDataOf("path" to path, "quality" to quality)).build()
        WorkManager.getInstance(this).enqueue(upload)
        // The request id exists once build() returns, so it can be stored before the work runs.
        val task = EnhanceVideoTask(originPath = path, quality = quality, uploadedVideoLocalUUID = upload.id.toString())
        // The task travels as an intent extra, so EnhanceVideoTask must be a type that putExtra
        // accepts, such as Parcelable or Serializable.
        startActivity(Intent(this, VideoEnhancerActivity::class.java).putExtra(VideoEnhancerActivity.EXTRA_TASK, task))
    }
}
