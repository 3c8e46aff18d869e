/*
 * Adds no members to BaseSubscriptionViewModel. It passes the image and subscription repositories,
 * the context and the API service to the base constructor.
 */
package jt

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import data.ImageRepository
import ft.FolderRepository
import ixvelio.app.remove.repository.SubscriptionRepository

class LibraryViewModel(
    folderRepository: FolderRepository,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
