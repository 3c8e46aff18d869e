/* Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not served here):
 * the privacy options form is a plain dialog; its closing is reported to the listener, with no error. */
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog

class FormError

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

object UserMessagingPlatform {
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        AlertDialog.Builder(activity).setTitle("Privacy options").setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { listener.onConsentFormDismissed(null) }.show()
    }
}
