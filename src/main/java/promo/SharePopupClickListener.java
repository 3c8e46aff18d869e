/*
 * Handles clicks in the share popup by action number: 0 logs a close event and dismisses, 1 shares
 * a text message through the system chooser, logs, runs the callback, records submitted_sharing
 * and dismisses, and any other value only logs a close event.
 */
package promo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

import settings.AppPrefsHolder;

import kotlin.jvm.functions.Function0;

import ixvelio.app.remove.R;

import prefs.PrefsUtil;

public final class SharePopupClickListener implements View.OnClickListener {

    // Selects which popup button this listener handles
    public final int action;
    public final ShareDialogFragment popup;

    public SharePopupClickListener(ShareDialogFragment popup, int id) {
        this.action = id;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:

                Bundle bundle = new Bundle();
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_SHARE_APP_CLICK_CLOSE", bundle);
                this.popup.dismiss();
                return;
            case 1:

                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", this.popup.getString(R.string.popup_sharing_message, "https://share-link.example/link"));
                sendIntent.setType("text/plain");


                // A null title lets the chooser use its default heading.
                this.popup.startActivity(Intent.createChooser(sendIntent, null));

                Bundle bundle2 = new Bundle();
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_SHARE_APP_CLICK_SHARE", bundle2);

                // The callback runs after the chooser starts, so it fires whether or not the user
                // completes the share.
                Function0 function0 = this.popup.callback;
                if (function0 != null) {
                    function0.invoke();
                }

                SharedPreferences sharedPreferences = AppPrefsHolder.get();

                PrefsUtil.put(sharedPreferences, "submitted_sharing", true);

                // dismissAllowingStateLoss still dismisses after the fragment's state has been
                // saved, which can happen once the chooser takes the foreground.
                this.popup.dismissAllowingStateLoss();
                return;
            default:
                Bundle bundle3 = new Bundle();
                // This path leaves the popup open.
                AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("POPUP_SHARE_APP_CLICK_CLOSE", bundle3);
                return;
        }
    }
}
