/*
 * Loads the albums off the main thread and publishes them into the view model's UI state, with the
 * first album selected.
 */
package ixvelio.app.remove.screen.picker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumListLoader(
    private val viewModel: AlbumViewModel,
) {
    suspend fun load() {
        val albums = withContext(Dispatchers.IO) { viewModel.repository.loadAlbums() }
        // This is null when the repository returns no albums.
        val currentAlbum = albums.firstOrNull()
        val state = viewModel.uiState
        // The compare-and-set loop retries until the swap succeeds, and the new state ignores
        // whatever value it replaces.
        while (true) {
            val current = state.value
            if (state.compareAndSet(current, PickerUiState(albums, currentAlbum))) {
                break
            }
        }
    }
}
