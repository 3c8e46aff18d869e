/*
 * Saves right away for premium users and for users with zero saved enhanced videos. Otherwise it
 * shows either a discount popup, which does not save, or a reward popup whose callback saves.
 */
package app.video.enhance

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import prefs.PrefsUtil
import promo.DiscountPopup
import promo.RewardPopup
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerActivity

/** Save-button action of VideoEnhancerActivity */
fun VideoEnhancerActivity.onSaveClicked() {
    Firebase.analytics.logEvent("VIDEO_ENHANCER_RESULT_CLICK_SAVE", Bundle())
    binding.videoView.pause()
    when {
        PrefsUtil.isPremium() -> {
            viewModel.saveVideo()
        }
        PrefsUtil.getSavedEnhanceVideoCount() == 0 -> {
            viewModel.saveVideo()
        }
        // Checked before the reward popup, so an eligible discount offer takes precedence.
        viewModel.shouldShowFeatureDialog("enhance_video") -> {
            DiscountPopup.show(supportFragmentManager, "enhance_video")
        }
        else -> {
            RewardPopup.show(supportFragmentManager, "snap_bg") {
                viewModel.saveVideo()
            }
        }
    }
}
