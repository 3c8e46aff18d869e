package di

import data.ImageRepository
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity
import org.koin.android.ext.android.get

/** Injects the screen's image repository from the app's Koin graph. */
class DependencyInitializer(private val activity: ProfilePhotoActivity, index: Int) : () -> Any? {
    override fun invoke(): Any? = activity.get<ImageRepository>()
}
