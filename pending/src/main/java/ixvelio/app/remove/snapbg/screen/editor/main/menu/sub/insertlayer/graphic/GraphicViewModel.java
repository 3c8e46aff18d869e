package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;

import coroutines.CoroutineLauncher;

import viewmodel.BaseSubscriptionViewModel;

import data.ImageRepository;

import collections.EmptyCollection;

import flow.MutableState;
import flow.StateFactory;

import ixvelio.app.remove.repository.SubscriptionRepository;

import api.ApiService;

/**
 * Starts with an empty item list and launches the graphics load from the constructor.
 */
public final class GraphicViewModel extends BaseSubscriptionViewModel {

    public final MutableState itemsState;

    public GraphicViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);

        // This is set before the launch, so the state exists when the load coroutine is handed
        // this view model.
        this.itemsState = StateFactory.mutableStateOf(EmptyCollection.INSTANCE);
        CoroutineLauncher.launch(com.bumptech.glide.e_2.I0(this), null, 0, new GraphicLoadCoroutine(this, null), 3);

    }
}
