/*
 * Click handlers for the enhancer editor screen, each logging an analytics event before it acts.
 * The enhance handler takes the first gate that matches. Premium users and users with zero saved
 * enhanced videos start at once. A Full HD selection goes through a rewarded ad, and any other
 * case opens the premium plan screen.
 */
package app.video.enhance

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import prefs.PrefsUtil
import quality.VideoQuality
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity

fun VideoEnhancerEditorActivity.onBackClick(view: View) {
    Firebase.analytics.logEvent("ENHANCE_VIDEO_CLICK_BACK", Bundle())
    onBackPressed()
}

fun VideoEnhancerEditorActivity.onEnhanceClick(view: View) {
    val quality = binding.qualityOption.getCurrentQuality().key
    Firebase.analytics.logEvent("ENHANCE_VIDEO_START_ENHANCE", bundleOf("quality" to quality))
    binding.videoView.stopPlayback()
    when {
        PrefsUtil.isPremium() -> {
            startEnhance()
        }
        PrefsUtil.getSavedEnhanceVideoCount() == 0 -> {
            startEnhance()
        }
        binding.qualityOption.selectedQuality == VideoQuality.QUALITY_FHD -> {
            viewModel.setLoading(false)
            // The ad result flag is ignored, so enhancement starts however the ad ends.
            val onAdFinished: (Boolean) -> Unit = { startEnhance() }
            // Falls back to the callback directly when no ad is to be shown
            if (adsManager.shouldShowAd()) {
                adsManager.rewardedAdLoader.show(this, onAdFinished)
            } else {
                onAdFinished(true)
            }
        }
        else -> {
            // Reached only by non-premium users who have saved before and chose a quality other
            // than Full HD.
            val intent = Intent(this, PremiumPlanActivity::class.java)
            intent.putExtra("source", "select_enhance__video_quality")
            intent.putExtra("screen_mode", 2)
            intent.putExtra("should_open_home_screen_after_close", false)
            premiumLauncher.launch(intent)
        }
    }
}
