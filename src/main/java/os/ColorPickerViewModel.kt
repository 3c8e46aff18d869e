/*
 * A view model with no state or members.
 */
package os

import androidx.lifecycle.ViewModel

class ColorPickerViewModel : ViewModel()
