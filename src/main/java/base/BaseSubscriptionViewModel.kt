package base

import android.content.Context
import androidx.lifecycle.ViewModel
import api.ApiService
import data.ImageRepository
import event.UiEvent
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

open class BaseSubscriptionViewModel(
    @JvmField val imageRepository: ImageRepository,
    val subscriptionRepository: SubscriptionRepository,
    @JvmField val context: Context,
    val apiService: ApiService,
) : ViewModel() {
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()
    val loading = MutableStateFlow(false)
    private val usedFeatures = mutableSetOf<String>()

    fun sendEvent(event: UiEvent) {
        eventChannel.trySend(event)
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun markFeatureUsed(feature: String) {
        usedFeatures += feature
    }

    /** After a feature's use on this screen, its next use offers the feature dialog. */
    fun shouldShowFeatureDialog(feature: String) = feature in usedFeatures
}
