package databinding

import android.view.View
import android.widget.TextView
import ixvelio.app.remove.R

class DiscountPopupBinding(@JvmField val root: View, @JvmField val discountLabel: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = DiscountPopupBinding(view, view.findViewById(R.id.discount_label))
    }
}
