/*
 * Acts as a function object: each call builds a new ProfilePhotoColorEpoxyController for the
 * activity it holds.
 */
package ixvelio.app.remove.screen.photoeditor.stickers

import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoColorEpoxyController

class ControllerFactory(private val activity: ProfilePhotoActivity, index: Int) : () -> Any? {
    override fun invoke(): Any? = ProfilePhotoColorEpoxyController(activity)
}
