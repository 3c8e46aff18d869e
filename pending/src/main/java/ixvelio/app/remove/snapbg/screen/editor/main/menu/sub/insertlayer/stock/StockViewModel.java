package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;

import stock.StockRepository;

import coroutines.CoroutineLauncher;

import viewmodel.BaseSubscriptionViewModel;

import data.ImageRepository;

import collections.EmptyCollection;

import flow.MutableState;
import flow.StateFactory;

import ixvelio.app.remove.repository.SubscriptionRepository;

import api.ApiService;

/**
 * Holds stock picker state: the items, the current selection and the search query.
 */
public final class StockViewModel extends BaseSubscriptionViewModel {

    public final StockRepository stockRepository;
    public final MutableState itemsState;
    public final MutableState selectionState;
    public String query;

    public StockViewModel(StockRepository stockRepository, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);

        this.stockRepository = stockRepository;
        // Items and selection both start from the same shared empty list.
        EmptyCollection emptyList = EmptyCollection.INSTANCE;
        this.itemsState = StateFactory.mutableStateOf(emptyList);
        this.selectionState = StateFactory.mutableStateOf(emptyList);
        // The query is empty until it is set.
        this.query = "";
        // Collection starts only after every field above is set, because the collector is handed
        // this view model.
        CoroutineLauncher.launch(com.bumptech.glide.e_2.I0(this), null, 0, new StockCollector(this, null), 3);
    }
}
