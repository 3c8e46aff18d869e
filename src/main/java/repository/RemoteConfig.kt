package repository

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import ixvelio.app.remove.data.OnboardingPlanConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object RemoteConfig {
    /** Null when the key is unset. */
    fun onboardingPlanConfig(): OnboardingPlanConfig? =
        Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("onboarding_plan_config"), OnboardingPlanConfig::class.java)

    fun shouldShowPassportMaker(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("show_passport_maker")

    /** The one sale percent: the premium plan badge, the settings banner and the discount popup show it. */
    val discountPercent: Flow<Int> = flow { emit(FirebaseRemoteConfig.getInstance().getLong("discount_percent").toInt()) }
}
