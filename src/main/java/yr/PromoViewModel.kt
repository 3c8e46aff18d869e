/*
 * Declares a promo view model that receives saved state, a promo source and an event logger on top
 * of the four dependencies it passes to the subscription base class, and adds nothing else.
 */
package yr

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import hq.EventLogger
import ixvelio.app.remove.repository.SubscriptionRepository
import lr.PromoSource

class PromoViewModel(
    savedStateHandle: SavedStateHandle,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
    promoSource: PromoSource,
    eventLogger: EventLogger,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
