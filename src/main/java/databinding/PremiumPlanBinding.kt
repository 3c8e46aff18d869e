package databinding

import android.view.View
import android.widget.TextView
import ixvelio.app.remove.R

class PremiumPlanBinding(@JvmField val root: View, @JvmField val saleBadge: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = PremiumPlanBinding(view, view.findViewById(R.id.sale_badge))
    }
}
