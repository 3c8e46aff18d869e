/*
 * Plan screen view model with no behaviour of its own, forwarding the image and subscription
 * repositories, context and API service to BaseSubscriptionViewModel.
 */
package promo;

import android.content.Context;

import base.BaseSubscriptionViewModel;

import data.ImageRepository;

import ixvelio.app.remove.repository.SubscriptionRepository;

import api.ApiService;

public final class PlanViewModel extends BaseSubscriptionViewModel {

    public PlanViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);
    }
}
