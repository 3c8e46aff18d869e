/*
 * A fragment that binds the premium_plan layout into priceBindingState. It hands each discount
 * percent from RemoteConfig to SaleBadgeUpdater while its view lives.
 */
package promo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import databinding.PremiumPlanBinding
import ixvelio.app.remove.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import repository.RemoteConfig

/** The premium plan screen with its sale badge. */
class PremiumPlanViewModel : Fragment(R.layout.premium_plan) {
    @JvmField
    val priceBindingState = MutableStateFlow<PremiumPlanBinding?>(null)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        priceBindingState.value = PremiumPlanBinding.bind(view)
        viewLifecycleOwner.lifecycleScope.launch {
            // With collectLatest, a newer percent cancels a handler that is still running.
            RemoteConfig.discountPercent.collectLatest(SaleBadgeUpdater(this@PremiumPlanViewModel, null) as suspend (Int) -> Unit)
        }
    }
}
