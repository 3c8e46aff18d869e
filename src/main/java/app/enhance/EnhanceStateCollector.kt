package app.enhance

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class EnhanceStateCollector(private val viewModel: EnhanceResultViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.subscriptionRepository.suggestPremium.collectLatest(PopupFlagCollector(viewModel, null) as suspend (Boolean) -> Unit)
}
