/*
 * Runs the album loader's blocking load on the IO dispatcher and returns its result.
 */
package paging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loader.AlbumMediaLoader

class AlbumMediaSource(private val loader: AlbumMediaLoader) {
    suspend fun load() = withContext(Dispatchers.IO) { loader.load() }
}
