package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ixvelio.app.remove.R

/** The "unlock pro" banner with the sale percent. */
class UnlockProBannerView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setDiscount(percent: Int) {
        text = context.getString(R.string.premium_plan_badge_sale, percent)
    }
}
