package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.remove.R

class ActivityProfilePhotoBinding(
    @JvmField val root: View,
    @JvmField val back: View,
    @JvmField val btnSave: View,
    @JvmField val btnRetry: View,
    @JvmField val btnShare: View,
    @JvmField val tvSize: TextView,
    @JvmField val imBackground: ImageView,
    @JvmField val imProfile: ImageView,
    @JvmField val progress: View,
    @JvmField val adContainer: View,
    @JvmField val rvRatios: EpoxyRecyclerView,
    @JvmField val rvColors: EpoxyRecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProfilePhotoBinding {
            val view = inflater.inflate(R.layout.activity_profile_photo, null)
            return ActivityProfilePhotoBinding(
                view,
                ViewCompat.requireViewById(view, R.id.back),
                ViewCompat.requireViewById(view, R.id.btn_save),
                ViewCompat.requireViewById(view, R.id.btn_retry),
                ViewCompat.requireViewById(view, R.id.btn_share),
                ViewCompat.requireViewById(view, R.id.tv_size),
                ViewCompat.requireViewById(view, R.id.im_background),
                ViewCompat.requireViewById(view, R.id.im_profile),
                ViewCompat.requireViewById(view, R.id.progress),
                ViewCompat.requireViewById(view, R.id.ad_container),
                ViewCompat.requireViewById(view, R.id.rv_ratios),
                ViewCompat.requireViewById(view, R.id.rv_colors),
            )
        }
    }
}
