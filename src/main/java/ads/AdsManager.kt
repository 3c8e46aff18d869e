package ads

import prefs.PrefsUtil

class AdsManager {
    val rewardedAdLoader = RewardedAdLoader()

    fun shouldShowAd() = !PrefsUtil.isPremium()
}
