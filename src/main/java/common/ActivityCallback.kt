package common

import androidx.lifecycle.Observer
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import kotlinx.coroutines.flow.update
import plan.SubscriptionStatus

/** Pushes each subscription status into the screen's state. */
class ActivityCallback(private val activity: PremiumPlanActivity, index: Int) : Observer<SubscriptionStatus?> {
    override fun onChanged(status: SubscriptionStatus?) {
        activity.viewModel().uiState.update { it.copy(subscriptionStatus = status) }
    }
}
