package ir

import android.content.Context
import api.ApiService
import base.BaseSubscriptionViewModel
import br.CredentialsStore
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository

class CredentialsViewModel(
    credentialsStore: CredentialsStore,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    apiService: ApiService,
) : BaseSubscriptionViewModel(imageRepository, subscriptionRepository, context, apiService)
