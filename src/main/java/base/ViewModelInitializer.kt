package base

import androidx.activity.ComponentActivity
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import plan.PremiumPlanViewModel

/** Gives a screen its view model from the app's Koin graph; [index] says which one. */
class ViewModelInitializer(private val activity: ComponentActivity, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        13 -> activity.getViewModel<PremiumPlanViewModel>()
        14 -> activity.getViewModel<ProfilePhotoViewModel>()
        else -> throw IllegalArgumentException("no view model $index")
    }
}
