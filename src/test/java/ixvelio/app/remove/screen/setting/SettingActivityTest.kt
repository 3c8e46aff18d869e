/*
 * Drives SettingActivity under Robolectric by clicking its rows and checking what each click
 * leaves behind: preference flags in AppPrefsHolder, dialog fragments found by tag, and intents
 * the activity started. The @Before sets the Remote Config discount to 30 before building the
 * activity, so the banner text can be checked against that number. @After stops Koin so the next
 * test can start its own context. Every helper click idles the main looper afterwards, so posted
 * work and fragment transactions have finished before anything is asserted.
 */
package ixvelio.app.remove.screen.setting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.setting.editor.EditorSettingActivity
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import promo.RatePopup
import promo.ShareDialogFragment
import settings.AppPrefsHolder

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @After fun stop() = stopKoin()

    private lateinit var activity: SettingActivity

    @Before fun start() {
        // The FirebaseRemoteConfig used here stores defaults at once, so the activity built on the
        // next lines already reads a discount of 30.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("discount_percent" to 30))
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
        activity = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        // Idling after setup runs the work posted during creation before any test starts clicking.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The also block keeps performClick's Boolean as the result and only adds the idle.
     */
    private fun click(view: View) = view.performClick().also { idle() }
    /**
     * nextStartedActivity removes the intent it returns from Robolectric's queue, so each call
     * yields the next started intent, or null if none is left.
     */
    private fun started() = shadowOf(activity).nextStartedActivity
    private fun flag(key: String, default: Boolean = false) = AppPrefsHolder.get().getBoolean(key, default)
    /**
     * If the row click shows no fragment with this tag, the cast of null fails the test right
     * here.
     */
    private fun popup(row: View, tag: String) = click(row).let { activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment }
    /**
     * Looks up the button inside the dialog's own view, so the dialog must already be shown.
     */
    private fun press(popup: DialogFragment, id: Int) = click(popup.requireView().findViewById(id))
    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) != null

    @Test
    fun rowsDoWhatTheirListenersSay() {
        val b = activity.binding
        click(b.watermark)
        // The default of true means a missing key also fails this assertion, so the first click
        // must both uncheck the toggle and write false.
        assertFalse(b.watermarkToggle.isChecked || flag("enable_watermark", true))
        click(b.watermark)
        assertTrue(flag("enable_watermark"))
        // The rate and share popups are told apart only by fragment tag and class.
        assertTrue(popup(b.rate, "RatingDialogFragment") is RatePopup)
        assertTrue(popup(b.share, "ShareDialogFragment") is ShareDialogFragment)
        click(b.privacyOptions)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        click(b.editorSetting)
        // Building EditorSettingActivity from the started intent fails the test if that intent
        // cannot create the screen.
        Robolectric.buildActivity(EditorSettingActivity::class.java, started()).setup()
        click(b.terms)
        assertEquals(Uri.parse(activity.getString(R.string.terms_of_service_url)), started().data)
        click(b.faq)
        assertEquals(Uri.parse(activity.getString(R.string.faq_url)), started().data)
        click(b.feedback)
        // The expected subject is the rating subject string formatted with the app's version name.
        assertEquals(activity.getString(R.string.rating_email_subject, "6.2.7"), started().getStringExtra(Intent.EXTRA_SUBJECT))
        // Both premium entry points must open PremiumPlanActivity, each with its own source label
        // and screen_mode 2. The default of 0 in getIntExtra makes a missing extra show up as a
        // mismatch.
        listOf(b.premiumPlan to "setting_premium_plan", b.proBanner to "setting_premium_banner").forEach { (row, source) ->
            val plan = click(row).let { started() }
            assertEquals(listOf(PremiumPlanActivity::class.java.name, source, 2),
                listOf(plan.component!!.className, plan.getStringExtra("source"), plan.getIntExtra("screen_mode", 0)))
        }
        click(b.close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun proBannerShowsDiscount() {
        // The 30 comes from the default set in start.
        assertEquals(activity.getString(R.string.premium_plan_badge_sale, 30), activity.binding.proBanner.text.toString())
    }

    @Test
    fun ratePopupSubmitsByStars() {
        val tag = "RatingDialogFragment"
        var rate = popup(activity.binding.rate, tag)
        // Submitting with no star chosen must show the no-rating toast, keep the popup open and
        // leave submitted_rating unset.
        press(rate, R.id.submit)
        assertEquals(activity.getString(R.string.popup_rating_toast_no_rating), ShadowToast.getTextOfLatestToast())
        assertTrue(shown(tag) && !flag("submitted_rating"))
        press(rate, R.id.star4)
        assertTrue(rate.requireView().findViewById<View>(R.id.star4).isSelected)
        press(rate, R.id.submit)
        // Four stars route the submission to ACTION_SENDTO rather than to the store page.
        assertEquals(Intent.ACTION_SENDTO, started().action)
        assertTrue(flag("submitted_rating") && !shown(tag))

        // Clearing preferences resets submitted_rating, so the next assertion shows that this
        // second round set it again.
        AppPrefsHolder.get().edit().clear().apply()
        rate = popup(activity.binding.rate, tag)
        press(rate, R.id.star5)
        press(rate, R.id.submit)
        // Five stars open the store details page for the app's package instead.
        assertEquals(Uri.parse("market://details?id=ixvelio.app.remove"), started().data)
        assertTrue(flag("submitted_rating") && !shown(tag))

        // Both close and later must dismiss the popup.
        press(popup(activity.binding.rate, tag), R.id.close)
        assertFalse(shown(tag))
        press(popup(activity.binding.rate, tag), R.id.later)
        assertFalse(shown(tag))
    }

    @Test
    fun sharePopupSharesOrCloses() {
        val tag = "ShareDialogFragment"
        val share = popup(activity.binding.share, tag) as ShareDialogFragment
        var called = false
        // The callback is replaced before pressing share so the test can see that it was called.
        share.callback = { called = true }
        press(share, R.id.share)
        // The share intent is wrapped as EXTRA_INTENT of the started intent, and its text is the
        // sharing message formatted with the share link.
        assertEquals(activity.getString(R.string.popup_sharing_message, "https://share-link.example/link"),
            started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(called && flag("submitted_sharing") && !shown(tag))
        press(popup(activity.binding.share, tag), R.id.close)
        assertFalse(shown(tag))
    }
}
