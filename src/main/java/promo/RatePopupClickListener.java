/*
 * Handles every click in the rating popup, picked by the action number given at construction: two
 * close actions, a submit action and five star actions. Submitting with five stars opens the app's
 * store page, one to four stars opens a rating email instead, and no stars shows a toast; both
 * rated paths record submitted_rating in the app preferences, call the popup's ratedCallback and
 * dismiss.
 */
package promo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import settings.AppPrefsHolder;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

import kotlin.jvm.functions.Function0;

import ixvelio.app.remove.R;

import email.EmailIntentUtil;

import prefs.PrefsUtil;

public final class RatePopupClickListener implements View.OnClickListener {

    // Selects which popup button or star this listener handles
    public final int action;
    public final RatePopup popup;

    public RatePopupClickListener(RatePopup ratePopup, int id) {
        this.action = id;
        this.popup = ratePopup;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Bundle bundle = new Bundle();
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_RATE_APP_CLICK_CLOSE", bundle);
                this.popup.dismiss();
                return;
            case 1:
                Bundle bundle2 = new Bundle();
                // Logs the same close event as action 0 but does not dismiss; it only runs
                // closeCallback when one is set.
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_RATE_APP_CLICK_CLOSE", bundle2);
                Function0 function0 = this.popup.closeCallback;
                if (function0 != null) {
                    function0.invoke();
                }
                return;
            case 2:
                RatePopup ratePopup = this.popup;
                // A rating of 0 or less selects the toast branch below, 5 the store branch, and 1
                // to 4 the email branch.
                int i = ratePopup.rating;
                SharedPreferences sharedPreferences;
                if (i == 5) {
                    Bundle bundle4 = new Bundle();
                    AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_RATE_APP_CLICK_LIKE", bundle4);
                    try {
                        // The market URI needs a store app to handle it; without one,
                        // ActivityNotFoundException sends the user to the same listing over the
                        // web.
                        ratePopup.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=ixvelio.app.remove")));
                    } catch (ActivityNotFoundException e2) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=ixvelio.app.remove"));

                        ratePopup.startActivity(intent);
                    }

                    sharedPreferences = AppPrefsHolder.get();

                    // Storing submitted_rating as true marks the rating as given in the shared app
                    // preferences.
                    PrefsUtil.put(sharedPreferences, "submitted_rating", true);

                    Function0 function02 = ratePopup.ratedCallback;
                    if (function02 != null) {
                        function02.invoke();
                    }
                    ratePopup.dismiss();
                } else if (i > 0) {
                    Bundle bundle5 = new Bundle();
                    AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_RATE_APP_CLICK_DISLIKE", bundle5);
                    // Unlike the five-star path, ratedCallback runs here before the preference is
                    // written.
                    Function0 function03 = ratePopup.ratedCallback;
                    if (function03 != null) {
                        function03.invoke();
                    }
                    SharedPreferences sharedPreferences2 = AppPrefsHolder.get();

                    PrefsUtil.put(sharedPreferences2, "submitted_rating", true);

                    Context context = ratePopup.requireContext();
                    String appVersion = "6.2.7";
                    // The email subject is a string resource formatted with the app version
                    // string.
                    String string = ratePopup.getString(R.string.rating_email_subject, appVersion);
                    EmailIntentUtil.sendRatingEmail(context, string);
                    ratePopup.dismiss();
                } else {
                    // The popup stays open so a star can still be picked.
                    Toast.makeText(ratePopup.requireActivity(), R.string.popup_rating_toast_no_rating, Toast.LENGTH_LONG).show();
                }
                return;
            case 3:
                // Actions 3 through 7 map to ratings 1 through 5, so the rating equals the action
                // minus 2.
                this.popup.setRating(1);
                return;
            case 4:
                this.popup.setRating(2);
                return;
            case 5:
                this.popup.setRating(3);
                return;
            case 6:
                this.popup.setRating(4);
                return;
            case 7:
                this.popup.setRating(5);
                return;
            // Any action number outside 0 to 7 also selects five stars.
            default:
                this.popup.setRating(5);
                return;
        }
    }
}
