/*
 * Holds the picker's state flow. On creation it starts AlbumListLoader in viewModelScope, so
 * loading is cancelled when the ViewModel is cleared.
 */
package ixvelio.app.remove.screen.picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.ImageRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AlbumViewModel(val repository: ImageRepository) : ViewModel() {
    val uiState = MutableStateFlow(PickerUiState())

    init {
        viewModelScope.launch { AlbumListLoader(this@AlbumViewModel).load() }
    }
}
