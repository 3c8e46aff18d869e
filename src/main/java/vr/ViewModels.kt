/*
 * Declares two view models that take the same five dependencies and pass four of them to the
 * shared subscription base class. It also declares a factory class with no body that is built from
 * a context and an image repository. Neither view model adds members of its own.
 */
package vr

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository

class CutoutViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
    photoToolFactory: PhotoToolFactory,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)

class PhotoToolViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
    photoToolFactory: PhotoToolFactory,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)

class PhotoToolFactory(context: Context, imageRepository: ImageRepository)
