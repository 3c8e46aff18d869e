/*
 * Adds no members to BaseSubscriptionViewModel. It passes the image and subscription repositories,
 * the context and the API service to the base constructor.
 */
package ks

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import lr.PurchaseLauncher

class PurchaseViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
    purchaseLauncher: PurchaseLauncher,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
