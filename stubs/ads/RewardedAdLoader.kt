/* Stand-in for rewarded ads (Google Mobile Ads is not served here): a plain stand-in that lets the code run. Showing
 * an ad shows nothing and reports the reward as earned. */
package ads

import android.app.Activity

class RewardedAdLoader {
    fun show(activity: Activity, onFinished: (Boolean) -> Unit) = onFinished(true)
}
