package data

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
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
import model.Album

class ImageRepository(private val context: Context) {

    fun defaultImageFile(): File = File(context.filesDir, "image.png")

    /** Width and height, or null when the image can't be read. */
    fun imageSize(uri: Uri?): Pair<Int, Int>? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { context.contentResolver.openInputStream(uri!!)!!.use { BitmapFactory.decodeStream(it, null, options) } }
        return if (options.outWidth > 0 && options.outHeight > 0) options.outWidth to options.outHeight else null
    }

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

    /** The device's image albums (MediaStore buckets), each once. */
    fun loadAlbums(): List<Album> =
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME), null, null) {
            Album(it.getString(0), it.getString(1))
        }.distinct()

    /** The items of one album in a MediaStore collection (images or videos). */
    fun loadMedia(collection: Uri, albumId: String): List<Uri> =
        query(collection, arrayOf(MediaStore.MediaColumns._ID), "$BUCKET_ID = ?", arrayOf(albumId)) {
            ContentUris.withAppendedId(collection, it.getLong(0))
        }

    private fun <T> query(uri: Uri, projection: Array<String>, selection: String?, args: Array<String>?, row: (Cursor) -> T): List<T> =
        context.contentResolver.query(uri, projection, selection, args, null)
            ?.use { c -> buildList { while (c.moveToNext()) add(row(c)) } } ?: emptyList()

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

    private companion object { const val BUCKET_ID = "bucket_id" }
}
