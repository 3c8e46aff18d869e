/*
 * Settings view model that adds nothing to BaseSubscriptionViewModel. It only passes its four
 * dependencies to the base constructor, unchanged and in the same order.
 */
package app.setting;

import android.content.Context;

import api.ApiService;

import base.BaseSubscriptionViewModel;

import data.ImageRepository;

import ixvelio.app.remove.repository.SubscriptionRepository;

public final class SettingViewModel extends BaseSubscriptionViewModel {
    public SettingViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);
    }
}
