/*
 * A view model that only holds the image repository it is given.
 */
package ixvelio.app.remove.screen.video.picker

import androidx.lifecycle.ViewModel
import data.ImageRepository

class VideoPickerViewModel(val repository: ImageRepository) : ViewModel()
