package base

import android.content.Context
import androidx.lifecycle.ViewModel
import api.ApiService
import data.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository

open class BaseSubscriptionViewModel(
    @JvmField val imageRepository: ImageRepository,
    val subscriptionRepository: SubscriptionRepository,
    @JvmField val context: Context,
    val apiService: ApiService,
) : ViewModel()
