package app.setting

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/** Nothing follows the privacy options form's closing. */
class ConsentFormCallback : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {}
}
