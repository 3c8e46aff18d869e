package email

import android.content.Context
import android.content.Intent
import android.net.Uri

object EmailIntentUtil {
    @JvmStatic
    fun sendFeedbackEmail(context: Context, subject: String) = sendRatingEmail(context, subject)

    @JvmStatic
    fun sendRatingEmail(context: Context, subject: String) =
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject))
}
