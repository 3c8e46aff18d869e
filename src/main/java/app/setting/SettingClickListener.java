/*
 * One click listener class serves many settings rows, and index chooses the action. The actions
 * are: finish the screen, show the rate or share dialog, toggle the watermark switch, show the
 * privacy options form, open editor settings, open a link, send a feedback email, or open the
 * premium plan screen. Several branches log a Firebase analytics event before acting.
 */
package app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

import consent.ConsentManager;

import databinding.SettingBinding;

import promo.RatePopup;
import promo.ShareDialogFragment;

import email.EmailIntentUtil;

import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.R;
import ixvelio.app.remove.screen.premium.PremiumPlanActivity;
import ixvelio.app.remove.screen.setting.SettingActivity;
import ixvelio.app.remove.screen.setting.editor.EditorSettingActivity;

public final class SettingClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. Values 0 to 9 each have their own branch, and any other value takes
     * the default.
     */
    public final int index;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity settingActivity, int index) {
        this.index = index;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        SettingActivity activity = this.activity;
        switch (index) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SETTING_CLICK_RATE", new Bundle());
                RatePopup dialog = new RatePopup();
                // Shown through the activity's fragment manager under a fixed tag.
                dialog.show(activity.getSupportFragmentManager(), "RatingDialogFragment");
                return;
            }
            case 2: {
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SETTING_CLICK_SHARE", new Bundle());
                ShareDialogFragment dialog = new ShareDialogFragment();
                dialog.show(activity.getSupportFragmentManager(), "ShareDialogFragment");
                return;
            }
            case 3: {
                SettingBinding binding = activity.binding;
                if (binding != null) {
                    SwitchMaterial switchMaterial = (SwitchMaterial) binding.watermarkToggle;
                    // Only the switch's checked state changes in this branch; nothing is logged or
                    // stored here.
                    switchMaterial.setChecked(!switchMaterial.isChecked());
                    return;
                }
                // Reached when binding is null. It throws UninitializedPropertyAccessException, so
                // the throw null is unreachable.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 4: {
                // Reading the lazy value creates the consent manager if it does not exist yet.
                ConsentManager consentManager = (ConsentManager) activity.consentManagerLazy.getValue();
                ConsentFormCallback callback = new ConsentFormCallback();
                // The form is shown for this activity, and its result goes to the callback.
                UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
                return;
            }
            case 5: {
                activity.startActivity(new Intent(activity, EditorSettingActivity.class));
                return;
            }
            case 6: {
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SETTING_CLICK_TOS", new Bundle());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(R.string.terms_of_service_url)));
                // Any exception from startActivity, such as no app able to open the URL, is
                // swallowed, so the tap does nothing instead of crashing.
                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 7: {
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SETTING_CLICK_FAQ", new Bundle());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(R.string.faq_url)));
                // Handled the same way as the terms link.
                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 8: {
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SETTING_CLICK_FEEDBACK", new Bundle());
                // The subject string is formatted with the literal "6.2.7" as its argument.
                String subject = activity.getString(R.string.rating_email_subject, "6.2.7");
                EmailIntentUtil.sendFeedbackEmail(activity, subject);
                return;
            }
            case 9: {
                // Opens the premium plan screen with screen_mode 2 and
                // should_open_home_screen_after_close false; the source extra records the entry
                // point.
                Intent intent = new Intent(activity, PremiumPlanActivity.class);
                intent.putExtra("source", "setting_premium_plan");
                intent.putExtra("screen_mode", 2);
                intent.putExtra("should_open_home_screen_after_close", false);
                activity.startActivity(intent);
                return;
            }
            default: {
                // Same extras as index 9 except the source, which marks the premium banner as the
                // entry point.
                Intent intent = new Intent(activity, PremiumPlanActivity.class);
                intent.putExtra("source", "setting_premium_banner");
                intent.putExtra("screen_mode", 2);
                intent.putExtra("should_open_home_screen_after_close", false);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
