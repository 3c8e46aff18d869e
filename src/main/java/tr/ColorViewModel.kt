/*
 * Adds no members to BaseSubscriptionViewModel. It passes the image and subscription repositories,
 * the context and the API service to the base constructor.
 */
package tr

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import lr.FileHelper
import lr.HelperFactory

class ColorViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
    fileHelper: FileHelper,
    helperFactory: HelperFactory,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
