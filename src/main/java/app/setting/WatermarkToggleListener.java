/*
 * Stores each checked change of the watermark switch under "enable_watermark" and logs a settings
 * analytics event.
 */
package app.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

import settings.AppPrefsHolder;

import prefs.PrefsUtil;

public final class WatermarkToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Writes the new state rather than toggling the stored one, so repeated events with the
        // same value leave the same result.
        PrefsUtil.putBoolean(AppPrefsHolder.get(), "enable_watermark", isChecked);
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SETTING_CLICK_WATERMARK", new Bundle());
    }
}
