/*
 * Holds the premium plan screen's state: the UI state, the plans from Billing, the owned
 * subscription status and a stream of paid plans. load fills the plans, and it sets the status
 * when Billing reports an owned plan. purchase returns early when Billing.purchase fails.
 * Otherwise it saves the premium, type and lifetime flags to shared preferences, updates the
 * status and sends the plan into the channel that purchases exposes.
 */
package plan

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.ApiService
import base.BaseSubscriptionViewModel
import billing.Billing
import billing.Plan
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import settings.AppPrefsHolder

enum class ScreenMode { NORMAL, POPUP, LIMITED_DEAL }

data class SubscriptionStatus(val isPremium: Boolean, val type: String, val isLifetime: Boolean = false)

data class PremiumPlanUiState(
    val screenMode: ScreenMode = ScreenMode.NORMAL,
    val switchOn: Boolean = true,
    val selectedService: String = "remove_object",
    val subscriptionStatus: SubscriptionStatus? = null,
)

class PremiumPlanViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService) {
    val uiState = MutableStateFlow(PremiumPlanUiState())
    val subscriptionStatus = MutableLiveData<SubscriptionStatus?>()
    val plans = MutableStateFlow<List<Plan>>(emptyList())
    /**
     * The channel is buffered, so trySend in purchase succeeds without a waiting collector as long
     * as the buffer has room.
     */
    private val paid = Channel<Plan>(Channel.BUFFERED)
    val purchases = paid.receiveAsFlow()

    fun load() {
        plans.value = Billing.plans()
        Billing.ownedPlan()?.let { subscriptionStatus.value = SubscriptionStatus(true, it.id, it.lifetime) }
    }

    /** A paid purchase is written to preferences, where premium is read. */
    fun purchase(plan: Plan) {
        if (!Billing.purchase(plan.id)) return
        // IS_PREMIUM is the key that PrefsUtil.isPremium reads, and apply writes it
        // asynchronously.
        AppPrefsHolder.get().edit().putBoolean("IS_PREMIUM", true).putString("SUBSCRIPTION_TYPE", plan.id)
            .putBoolean("IS_LIFETIME", plan.lifetime).apply()
        subscriptionStatus.value = SubscriptionStatus(true, plan.id, plan.lifetime)
        paid.trySend(plan)
    }
}
