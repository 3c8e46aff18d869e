package bindings

import databinding.ActivityProfilePhotoBinding
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity

class BindingInitializer(private val activity: ProfilePhotoActivity, index: Int) : () -> Any? {
    override fun invoke(): Any? = ActivityProfilePhotoBinding.inflate(activity.layoutInflater)
}
