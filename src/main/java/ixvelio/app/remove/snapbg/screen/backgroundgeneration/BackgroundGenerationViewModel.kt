/*
 * Adds no members to BaseSubscriptionViewModel. It passes the image and subscription repositories,
 * the context and the API service to that class's constructor.
 */
package ixvelio.app.remove.snapbg.screen.backgroundgeneration

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository

class BackgroundGenerationViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
