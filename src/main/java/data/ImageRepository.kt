package data

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.google.gson.Gson
import ixvelio.app.remove.network.model.EnhanceVideoTask
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageRepository(private val context: Context) {

    fun defaultImageFile(): File = File(context.filesDir, "image.png")

    fun loadBitmap(path: String): Bitmap = BitmapFactory.decodeFile(path)

    fun saveImage(bitmap: Bitmap, name: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name-${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return null
        return uri
    }

    val videoStorage = VideoStorage(context)

    private val tasks get() = context.getSharedPreferences("enhance_tasks", Context.MODE_PRIVATE)

    fun saveTask(task: EnhanceVideoTask) = tasks.edit().putString(task.taskId, Gson().toJson(task)).apply()

    fun deleteTask(taskId: String) = tasks.edit().remove(taskId).apply()

    /** The file at [url] copied into the cache; null when the download fails. */
    suspend fun downloadVideo(url: String): Uri? = withContext(Dispatchers.IO) {
        runCatching {
            val file = File(context.cacheDir, "enhanced-${System.currentTimeMillis()}.mp4")
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            Uri.fromFile(file)
        }.getOrNull()
    }
}
