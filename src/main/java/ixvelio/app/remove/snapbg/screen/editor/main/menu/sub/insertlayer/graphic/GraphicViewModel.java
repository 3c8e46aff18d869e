/*
 * Exposes the graphic items as Compose state that starts as an empty list, and starts loading them
 * from the constructor by launching GraphicLoadCoroutine in the view model's scope.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;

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

public final class GraphicViewModel extends BaseSubscriptionViewModel {

    public final MutableState itemsState;

    public GraphicViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);

        this.itemsState = SnapshotStateKt.mutableStateOf(EmptyList.INSTANCE, SnapshotStateKt.structuralEqualityPolicy());
        // Launched after itemsState is assigned so the coroutine never sees the field unset; the
        // view model scope cancels it when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GraphicLoadCoroutine(this, null));

    }
}
