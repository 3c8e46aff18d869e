/*
 * Declares two view models that add no members to BaseSubscriptionViewModel and only forward their
 * four constructor arguments to it.
 */
package kr

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository

class HomeViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)

/**
 * It has the same constructor as HomeViewModel, so both can be built from the same four
 * dependencies.
 */
class ExportViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
