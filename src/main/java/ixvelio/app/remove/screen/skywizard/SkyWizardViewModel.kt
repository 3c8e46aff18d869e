/*
 * Adds nothing to BaseSubscriptionViewModel; all four arguments go straight to the base
 * constructor.
 */
package ixvelio.app.remove.screen.skywizard

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository

class SkyWizardViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
