package ixvelio.app.remove.screen.picker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Album

class AlbumListLoader(
    private val viewModel: AlbumViewModel,
) {
    /**
     * Loads albums off the main thread. It then publishes them with the first as current, or null
     * when the list is empty.
     */
    suspend fun invokeSuspend() {
        val list = withContext(Dispatchers.IO) { viewModel.repository.loadAlbums() }
        val albums = list
        val currentAlbum = list.firstOrNull() as Album?
        val it = viewModel.uiState
        while (true) {
            val current = it.value
            if (it.compareAndSet(current, PickerUiState(albums, currentAlbum))) {
                break
            }
        }
    }
}
