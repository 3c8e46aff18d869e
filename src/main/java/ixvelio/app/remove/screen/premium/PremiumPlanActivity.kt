/*
 * Opens the premium plan screen. onCreate reads the screen mode and source from the intent and
 * stored values from prefs. It seeds the PremiumPlanViewModel's UI state with the screen mode,
 * toggle state, selected service and subscription status, and logs analytics events. It then sets
 * the Compose content, collects effects while the activity is started, and calls load last. The
 * view model is created lazily on the first viewModel() call without synchronization. Back presses
 * are ignored when the launching intent asks to open home after close.
 */
package ixvelio.app.remove.screen.premium

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import base.BaseActivity
import base.ViewModelInitializer

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

import common.ActivityCallback

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import plan.PremiumPlanEffects
import plan.PremiumPlanViewModel
import plan.ScreenMode
import plan.SubscriptionStatus

import prefs.PrefsUtil

import repository.RemoteConfig

import settings.AppPrefsHolder

import ixvelio.app.remove.data.OnboardingPlanConfig

class PremiumPlanActivity : BaseActivity() {

    /**
     * This is the screen mode index used when the intent carries none; it indexes
     * ScreenMode.entries.
     */
    private val DEFAULT_SCREEN = 2

    private val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 13))

    override fun viewModel(): PremiumPlanViewModel = viewModelLazy.value as PremiumPlanViewModel

    /**
     * When the open-home flag is set, the back press is swallowed entirely and no back event is
     * logged.
     */
    override fun onBackPressed() {
        if (!intent.getBooleanExtra(KEY_SHOULD_OPEN_HOME_SCREEN_AFTER_CLOSE, false)) {
            super.onBackPressed()
            Firebase.analytics.logEvent("PREMIUM_PLAN_CLICK_BACK", Bundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val source = intent.getStringExtra("source") ?: ""

        Firebase.analytics.logEvent("PREMIUM_PLAN_LAUNCH", Bundle().apply {
            putAll(bundleOf("source" to source))
        })

        val screenIndex = intent.getIntExtra(KEY_SCREEN_MODE, DEFAULT_SCREEN)
        val planViewModel = viewModel()
        // An index outside the enum's range throws IndexOutOfBoundsException here.
        val screen = ScreenMode.entries[screenIndex]

        // Outside the normal screen the remote toggle config decides the initial switch state
        val switchOn = if (screen != ScreenMode.NORMAL) {
            val config: OnboardingPlanConfig? = RemoteConfig.onboardingPlanConfig()
            // The config's switchOn decides only when the config exists and shows a toggle.
            // Otherwise, and on the normal screen, the switch starts on.
            if (config?.showToggle == true) {
                RemoteConfig.onboardingPlanConfig()?.switchOn == true
            } else {
                true
            }
        } else {
            true
        }

        // An absent or empty stored service falls back to "remove_object".
        val selectedService = PrefsUtil.getString(AppPrefsHolder.get(), "SELECTED_SERVICE")
            ?.takeIf { it.isNotEmpty() } ?: "remove_object"

        // Screen mode, switch and service are written in one update so that observers see them
        // together.
        planViewModel.uiState.update {
            it.copy(screenMode = screen, switchOn = switchOn, selectedService = selectedService)
        }

        if (screen == ScreenMode.POPUP) {
            Firebase.analytics.logEvent("PREMIUM_PLAN_POPUP_SHOW", Bundle())
        } else if (screen == ScreenMode.LIMITED_DEAL) {
            Firebase.analytics.logEvent("LIMITED_DEAL_SCREEN_LAUNCH", Bundle())
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent { PremiumPlanScreen(this) }
        // The fragment is added only on first creation because the fragment manager restores it
        // after recreation, and adding it again would create a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, promo.PremiumPlanViewModel()).commit()

        // Effects are collected only while the activity is at least STARTED, and collection
        // restarts after each stop and start.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, PremiumPlanEffects(this@PremiumPlanActivity, null)) }

        viewModel().subscriptionStatus.observe(this, ActivityCallback(this, 24))

        val subscriptionViewModel = viewModel()
        // Premium users also get the lifetime flag from prefs; the others get a status with only
        // the stored subscription type.
        val status = if (PrefsUtil.isPremium()) {
            val subscriptionType = PrefsUtil.getString(AppPrefsHolder.get(), "SUBSCRIPTION_TYPE") ?: ""
            val isLifetime = PrefsUtil.getBoolean(AppPrefsHolder.get(), "IS_LIFETIME", false) == true
            SubscriptionStatus(true, subscriptionType, isLifetime)
        } else {
            val subscriptionType = PrefsUtil.getString(AppPrefsHolder.get(), "SUBSCRIPTION_TYPE") ?: ""
            SubscriptionStatus(false, subscriptionType)
        }
        // The LiveData value is set first so that the UI state copy below reads this same status.
        subscriptionViewModel.subscriptionStatus.value = status
        subscriptionViewModel.uiState.update {
            it.copy(subscriptionStatus = subscriptionViewModel.subscriptionStatus.value)
        }

        // load runs after the UI state has been fully seeded.
        viewModel().load()
    }

    companion object {
        const val KEY_SCREEN_MODE = "screen_mode"
        const val KEY_SHOULD_OPEN_HOME_SCREEN_AFTER_CLOSE =
            "should_open_home_screen_after_close"
    }
}
