package loader

import android.provider.MediaStore
import data.ImageRepository

/** Loads one album's media: videos for [kind] 19, images otherwise. */
class AlbumMediaLoader(private val kind: Int, private val repository: ImageRepository, private val albumId: String) {
    fun load() = repository.loadMedia(
        if (kind == 19) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        albumId,
    )
}
