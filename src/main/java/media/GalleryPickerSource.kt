/*
 * Lists one album's images as content Uris by querying MediaStore for the ids in the given bucket.
 */
package media

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore.Images.Media

/** The images of one album (MediaStore bucket) on the device, newest first. */
class GalleryPickerSource(private val context: Context, private val albumId: String) {
    /**
     * Only the _ID column is requested, so getLong(0) reads that id. A null cursor gives an empty
     * list.
     */
    fun images(): List<Uri> = context.contentResolver.query(
        Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID), "${Media.BUCKET_ID} = ?", arrayOf(albumId), "${Media.DATE_ADDED} DESC",
    )?.use { cursor ->
        List(cursor.count) {
            cursor.moveToPosition(it)
            // Appending the id to the collection Uri gives each image's own content Uri.
            ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
        }
    }.orEmpty()
}
