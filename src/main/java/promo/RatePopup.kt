/*
 * Wires close, later, submit and the five stars to RatePopupClickListener with action indexes 0 to
 * 7 in that order.
 */
package promo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/** Five-star rating popup. */
class RatePopup : DialogFragment(R.layout.rate_popup) {
    @JvmField
    var rating = 0

    @JvmField
    var closeCallback: (() -> Unit)? = { dismiss() }

    @JvmField
    var ratedCallback: (() -> Unit)? = null

    private val stars = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (listOf(R.id.close, R.id.later, R.id.submit) + stars).forEachIndexed { action, id ->
            view.findViewById<View>(id).setOnClickListener(RatePopupClickListener(this, action))
        }
    }

    fun setRating(count: Int) {
        rating = count
        // For example, a count of 3 selects stars 1 to 3 and clears 4 and 5. requireView throws
        // before the view exists.
        stars.forEachIndexed { i, id -> requireView().findViewById<View>(id).isSelected = i < count }
    }
}
