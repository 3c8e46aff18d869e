/*
 * Keeps the stock insert-layer state, an item list and a selection list that both start empty plus
 * a query string that starts empty, and begins collecting from the constructor by launching
 * StockCollector in the view model's scope alongside the stock repository.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;

import stock.StockRepository;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModelKt;

import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import base.BaseSubscriptionViewModel;

import data.ImageRepository;

import ixvelio.app.remove.repository.SubscriptionRepository;

import api.ApiService;

public final class StockViewModel extends BaseSubscriptionViewModel {

    public final StockRepository stockRepository;
    public final MutableState itemsState;
    public final MutableState selectionState;
    public String query;

    public StockViewModel(StockRepository stockRepository, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);

        this.stockRepository = stockRepository;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.itemsState = SnapshotStateKt.mutableStateOf(emptyList, SnapshotStateKt.structuralEqualityPolicy());
        // Both states start from the same shared empty list instance; structural equality keeps
        // equal replacement lists from notifying readers.
        this.selectionState = SnapshotStateKt.mutableStateOf(emptyList, SnapshotStateKt.structuralEqualityPolicy());
        this.query = "";
        // Launched last so all fields are assigned before the collector can run.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StockCollector(this, null));
    }
}
