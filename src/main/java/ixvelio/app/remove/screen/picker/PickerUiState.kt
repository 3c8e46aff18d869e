/*
 * Picker state: the albums, empty by default, and the current album, if any.
 */
package ixvelio.app.remove.screen.picker

import model.Album

data class PickerUiState(val albums: List<Album> = emptyList(), val currentAlbum: Album? = null)
