/*
 * Adds no members to BaseSubscriptionViewModel. It passes the image and subscription repositories,
 * the context and the API service to the base constructor.
 */
package st

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ft.EditorRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import xt.SubscriptionAdapter

class ShareViewModel(
    editorRepository: EditorRepository,
    subscriptionAdapter: SubscriptionAdapter,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
