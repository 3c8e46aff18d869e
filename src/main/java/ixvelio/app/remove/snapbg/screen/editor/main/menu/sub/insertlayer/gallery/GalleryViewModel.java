/*
 * Holds the gallery insert-layer screen state on top of BaseSubscriptionViewModel, adding a
 * purchase client, a Compose state seeded with a new PickerUiState and a cache file field that
 * starts null.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery;

import android.content.Context;

import java.io.File;

import base.BaseSubscriptionViewModel;

import data.ImageRepository;
import data.PurchaseClient;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.screen.picker.PickerUiState;

import api.ApiService;

/**
 * Gallery insert-layer state, starting from a default PickerUiState.
 */
public final class GalleryViewModel extends BaseSubscriptionViewModel {

    public final PurchaseClient purchaseClient;
    public final MutableState pickerState;
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public File cacheFile;

    public GalleryViewModel(Context context, ApiService apiService, ImageRepository imageRepository, PurchaseClient purchaseClient, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, apiService);
        this.purchaseClient = purchaseClient;
        // Structural equality means assigning a PickerUiState equal to the current one does not
        // notify readers of the state.
        this.pickerState = SnapshotStateKt.mutableStateOf(new PickerUiState(), SnapshotStateKt.structuralEqualityPolicy());
        SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    }
}
