/*
 * Robolectric tests for the premium plan screen. Its intent carries a screen mode and a
 * home-after-close flag, and remote config defaults supply the plan config and the discount. The
 * composed content is read through Compose semantics to collect its shown texts, and clicks go
 * through semantic OnClick actions. The tests cover how mode and config set the switch, the texts
 * for free and premium users, that buying leaves the user unpaid, back handling, and the sale
 * badge.
 */
package ixvelio.app.remove.screen.premium

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixvelio.app.remove.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plan.ScreenMode
import plan.SubscriptionStatus
import prefs.PrefsUtil
import settings.AppPrefsHolder

@RunWith(RobolectricTestRunner::class)
class PremiumPlanActivityTest {
    @After fun stop() = stopKoin()

    private fun start(mode: Int, home: Boolean = false, config: String = "", discount: Int = 0): PremiumPlanActivity {
        // Defaults are set before the activity is built, so its view model can read them on
        // creation.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("onboarding_plan_config" to config, "discount_percent" to discount))
        val intent = Intent(RuntimeEnvironment.getApplication(), PremiumPlanActivity::class.java).putExtra("source", "test")
            .putExtra(PremiumPlanActivity.KEY_SCREEN_MODE, mode)
            .putExtra(PremiumPlanActivity.KEY_SHOULD_OPEN_HOME_SCREEN_AFTER_CLOSE, home)
        // setup() takes the activity to resumed, and idle() then runs posted main-thread work
        // before state is read.
        return Robolectric.buildActivity(PremiumPlanActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts the composed screen shows, each with its node. */
    private fun shown(activity: PremiumPlanActivity): Map<String, SemanticsNode> {
        // The casts expect the content view's first child to host Compose and its first child to
        // be the root; any other layout fails them.
        val compose = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The unmerged tree (false) lists each text node separately; texts become map keys, so a
        // repeated text keeps only its last node.
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(false)
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text to node } }.toMap()
    }

    private fun texts(activity: PremiumPlanActivity) = shown(activity).keys.toList()

    @Test
    fun showsModeSwitchServiceStatusAndPlansAndBuyingStaysUnpaid() {
        val toggleOff = """{"showToggle":true,"switchOn":false}"""
        // Each triple is mode, config JSON and expected switch state; ScreenMode.entries[mode]
        // ties the index to the enum's declaration order.
        listOf(Triple(0, toggleOff, true), Triple(1, toggleOff, false), Triple(2, """{"showToggle":false}""", true))
            .forEach { (mode, config, switchOn) ->
                val state = start(mode, config = config).viewModel().uiState.value
                assertEquals(ScreenMode.entries[mode] to switchOn, state.screenMode to state.switchOn)
            }
        val free = start(2)
        // Texts are listed in semantics tree order, and each plan's name and price form a single
        // string.
        assertEquals(listOf("LIMITED_DEAL", "Switch on", "remove_object", "Free", "weekly $4.99", "yearly $29.99", "lifetime $59.99"), texts(free))
        // Runs the yearly plan's click action through semantics, and idle() then lets the purchase
        // flow run.
        shown(free).getValue("yearly $29.99").config[SemanticsActions.OnClick].action!!()
        idle()
        // After the click the activity stays open, the premium flag stays false, and the status
        // reads not premium with an empty type.
        assertFalse(free.isFinishing || PrefsUtil.isPremium())
        assertEquals(SubscriptionStatus(false, ""), free.viewModel().uiState.value.subscriptionStatus)

        // apply() updates the in-memory preferences at once, so the activity started next sees
        // these values.
        AppPrefsHolder.get().edit().putBoolean("IS_PREMIUM", true).putString("SUBSCRIPTION_TYPE", "yearly")
            .putBoolean("IS_LIFETIME", true).putString("SELECTED_SERVICE", "enhance").apply()
        val premium = start(1)
        // The status is built from IS_PREMIUM, SUBSCRIPTION_TYPE and IS_LIFETIME, and the selected
        // service appears among the shown texts.
        assertEquals(SubscriptionStatus(true, "yearly", true), premium.viewModel().uiState.value.subscriptionStatus)
        assertTrue(texts(premium).containsAll(listOf("POPUP", "enhance", "Premium yearly lifetime")))
    }

    @Test
    fun backFinishesUnlessHomeOpensAfterClose() {
        val plain = start(2)
        // Back finishes the activity only when the home-after-close flag is false.
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        val home = start(2, home = true)
        home.onBackPressed()
        assertFalse(home.isFinishing)
    }

    @Test
    fun saleBadgeShowsPositivePercentAndHidesAtZero() {
        // A 20 percent discount shows the badge and 0 hides it; either way its text is formatted
        // with the percent.
        listOf(20 to View.VISIBLE, 0 to View.GONE).forEach { (percent, visibility) ->
            val activity = start(2, discount = percent)
            val badge = activity.findViewById<TextView>(R.id.sale_badge)
            assertEquals(visibility, badge.visibility)
            assertEquals(activity.getString(R.string.premium_plan_badge_sale, percent), badge.text.toString())
        }
    }
}
