/*
 * Runs VideoEnhancerActivity against ApiStubServer on loopback, with Remote Config values set per
 * test to control polling and the discount popup. start builds the activity from an
 * EnhanceVideoTask extra and then writes the task id into the enhance_tasks preferences. Later
 * assertions that the id is gone show that the activity removed it. Progress comes from the
 * server, which adds 15% on each status GET, so the check count set in enhance_video_config
 * decides whether a task can complete. awaitMain loops, idling the main looper while the server
 * and client threads answer.
 */
package ixvelio.app.remove.screen.video.enhance

import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.work.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PrefsUtil
import server.ApiStubServer
import settings.AppPrefsHolder
import testing.awaitMain

/**
 * Succeeds at once; it is enqueued with a one-hour delay so it stays pending until the activity
 * cancels it.
 */
class WaitingWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork() = Result.success()
}

@RunWith(RobolectricTestRunner::class)
class VideoEnhancerActivityTest {
    private val server = ApiStubServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Upload, download and save results are all compared byte for byte against these bytes.
     */
    private val video = "mp4".toByteArray()
    private val tasks = app.getSharedPreferences("enhance_tasks", Context.MODE_PRIVATE)

    @After fun stop() { stopKoin(); server.stop(0) }

    private fun config(key: String, value: Any) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(key to value))

    /**
     * Writes taskCheckRepeatTime and taskCheckInterval into the JSON read under
     * enhance_video_config.
     */
    private fun polls(repeat: Int, interval: Int) = config("enhance_video_config", """{"taskCheckRepeatTime":$repeat,"taskCheckInterval":$interval}""")

    private fun start(task: EnhanceVideoTask) = Robolectric.buildActivity(VideoEnhancerActivity::class.java,
        Intent(app, VideoEnhancerActivity::class.java).putExtra(VideoEnhancerActivity.EXTRA_TASK, task)).setup().get()
        .also { tasks.edit().putString(task.taskId, "").apply() }

    /**
     * A completed task whose downloadUrl is already a local file path holding the video bytes.
     */
    private fun downloaded() = start(EnhanceVideoTask("done", isCompleted = true,
        downloadUrl = File(app.cacheDir, "v.mp4").apply { writeBytes(video) }.path))

    @Test
    fun pollingMovesCompletesGivesUpAndStopsOnError() {
        // Allows one status check, so the polling job ends before the task can reach 100%.
        polls(1, 1)
        // Posts the bytes straight to the server to obtain a task id the server knows.
        val id = (URL(System.getProperty("api.base.url") + "enhance-video").openConnection() as HttpURLConnection)
            .run { doOutput = true; outputStream.use { it.write(video) }; JSONObject(inputStream.reader().readText()).getString("taskId") }
        val vm = start(EnhanceVideoTask(id)).viewModel
        vm.taskState.value = EnhanceVideoTask(id, isVideoUploaded = true)
        awaitMain { vm.pollingJob?.isCompleted == true }
        assertEquals(0 to "processing", vm.taskState.value.run { progress to status })
        // The server's poll count carries on from the first check. With ten checks allowed, polls
        // two to six report 30 to 90, and the seventh reports 105, which the server turns into
        // completed with a result URL.
        polls(10, 0)
        // Advances one second of main-looper time so a wait left from the earlier interval of 1
        // has passed.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        awaitMain { vm.taskState.value.run { isCompleted && downloadUrl?.startsWith("/") == true } }
        assertArrayEquals(video, File(vm.taskState.value.downloadUrl!!).readBytes())
        polls(10, 1)
        // The server never issued this id and answers 404, and the test only requires the polling
        // job to finish.
        val lost = start(EnhanceVideoTask("lost", isVideoUploaded = true)).viewModel
        awaitMain { lost.pollingJob?.isCompleted == true }
    }

    @Test
    fun saveClickSavesOrOffersDiscountOrReward() {
        val first = downloaded()
        first.binding.save.performClick()
        awaitMain { first.viewModel.saveResult.value != null }
        assertArrayEquals(video, app.contentResolver.openInputStream(first.viewModel.saveResult.value!!.uri)!!.use { it.readBytes() })
        // The first save counts one enhanced video and removes the task from enhance_tasks.
        assertEquals(1 to false, PrefsUtil.getSavedEnhanceVideoCount() to tasks.contains("done"))
        // At a discount of 30 the popup label reads -30% and is visible. At 0 it reads -0% and is
        // gone.
        for ((percent, shown) in listOf(30 to View.VISIBLE, 0 to View.GONE)) {
            config("discount_percent", percent)
            first.binding.save.performClick()
            shadowOf(getMainLooper()).idle()
            val popup = first.supportFragmentManager.findFragmentByTag("enhance_video") as DialogFragment
            val label = popup.requireView().findViewById<TextView>(R.id.discount_label)
            assertEquals("-$percent%" to shown, label.text.toString() to label.visibility)
            popup.dismiss()
        }
        val second = downloaded()
        second.binding.save.performClick()
        shadowOf(getMainLooper()).idle()
        val reward = second.supportFragmentManager.findFragmentByTag("snap_bg") as DialogFragment
        (reward.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { PrefsUtil.getSavedEnhanceVideoCount() == 2 }
        // With IS_PREMIUM set, the click saves directly and the count reaches 3.
        AppPrefsHolder.get().edit().putBoolean("IS_PREMIUM", true).apply()
        second.binding.save.performClick()
        awaitMain { PrefsUtil.getSavedEnhanceVideoCount() == 3 }
    }

    @Test
    fun failedDownloadCancelAndCleanup() {
        // A result URL for an id the server never created, so the download gets a 404 and the
        // failure toast.
        val gone = System.getProperty("api.base.url") + "enhance-video/gone/result"
        val failed = start(EnhanceVideoTask("t1", "/in.mp4", "hd", gone, isCompleted = true))
        awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_failed) }
        failed.binding.cancel.performClick()
        awaitMain { failed.isFinishing }
        // Cancel resets the state to a task keeping only originPath and quality, and drops t1 from
        // enhance_tasks.
        assertEquals(EnhanceVideoTask(originPath = "/in.mp4", quality = "hd") to false, failed.viewModel.taskState.value to tasks.contains("t1"))

        val work = OneTimeWorkRequestBuilder<WaitingWork>().setInitialDelay(1, TimeUnit.HOURS).build()
        WorkManager.getInstance(app).enqueue(work).result.get()
        // The pending work is tied to the task through uploadedVideoLocalUUID, which is how
        // leaving can cancel it.
        val leaving = start(EnhanceVideoTask("t2", uploadedVideoLocalUUID = work.id.toString()))
        leaving.onBackPressed()
        awaitMain { leaving.isFinishing }
        assertEquals(false to WorkInfo.State.CANCELLED, tasks.contains("t2") to WorkManager.getInstance(app).getWorkInfoById(work.id).get().state)
    }
}
