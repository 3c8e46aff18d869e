/*
 * A dialog fragment that binds its view in onViewCreated and publishes the binding through
 * bindingState. It then hands each discount percent from RemoteConfig to DiscountBadgeUpdater for
 * as long as the view lives.
 */
package promo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import databinding.DiscountPopupBinding
import ixvelio.app.remove.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import repository.RemoteConfig

/** The popup that offers the discount. */
class DiscountPopup : DialogFragment(R.layout.discount_popup) {
    @JvmField
    val bindingState = MutableStateFlow<DiscountPopupBinding?>(null)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is set before the collector is launched.
        bindingState.value = DiscountPopupBinding.bind(view)
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a handler that is still running when a newer percent arrives.
            RemoteConfig.discountPercent.collectLatest(DiscountBadgeUpdater(this@DiscountPopup, null) as suspend (Int) -> Unit)
        }
    }

    companion object {
        /**
         * The feature string becomes the fragment's tag.
         */
        fun show(fragmentManager: FragmentManager, feature: String) = DiscountPopup().show(fragmentManager, feature)
    }
}
