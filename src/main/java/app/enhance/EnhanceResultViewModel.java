/*
 * Holds the enhance result screen's UI state as an EnhanceUiState in a MutableStateFlow. Building
 * the view model starts two coroutines in its scope, stores a timestamp, bumps a show counter and
 * logs an analytics event. saveImageToGallery reads the path from that state, saves the image and
 * sets the saved flag. getPath reads the "path" argument from the saved-state handle instead.
 */
package app.enhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import api.ApiService;

import settings.AppPrefsHolder;

import base.BaseSubscriptionViewModel;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

import data.ImageRepository;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import prefs.PrefsUtil;

import ixvelio.app.remove.R;
import ixvelio.app.remove.repository.SubscriptionRepository;

public final class EnhanceResultViewModel extends BaseSubscriptionViewModel {

    /**
     * Only read by getPath, for the "path" key.
     */
    public final SavedStateHandle savedStateHandle;
    /**
     * Shared with PopupFlagCollector, which writes the sixth field. Writes go through
     * compareAndSet loops so one update cannot overwrite another made in between.
     */
    public final MutableStateFlow state;

    public EnhanceResultViewModel(Context context, SavedStateHandle savedStateHandle, ApiService apiService, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, apiService);
        this.savedStateHandle = savedStateHandle;
        // Starts with no path or origin path, not loading, step 2, and both flags false.
        this.state = StateFlowKt.MutableStateFlow(new EnhanceUiState(null, null, false, 2, false, false));
        // The state flow is assigned before these launches because each coroutine receives this
        // view model and may read state.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EnhanceInitLoader(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EnhanceStateCollector(this, null));
        long currentTimeMillis = System.currentTimeMillis();
        PrefsUtil.putLong(currentTimeMillis, AppPrefsHolder.get(), "LAST_TIME_SHOW_ENHANCE_ANIME_RESULT_POPUP");
        // The count is read, incremented and written back, so a stored 3 becomes 4.
        int count = PrefsUtil.getInt(AppPrefsHolder.get(), "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT") + 1;
        PrefsUtil.putInt(AppPrefsHolder.get(), count, "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT");
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("SUGGEST_ENHANCE_POPUP_LAUNCH", new Bundle());
    }

    public final String getPath() {
        // When the key is absent this throws IllegalArgumentException instead of returning null. A
        // non-String value fails the cast with ClassCastException.
        Object path = this.savedStateHandle.get("path");
        if (path == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return (String) path;
    }

    public final void saveImageToGallery() {
        Object value;
        Object updated;
        MutableStateFlow stateFlow = this.state;
        // The path comes from the state, not from getPath, so nothing is saved until the state
        // holds a path.
        String path = ((EnhanceUiState) stateFlow.getValue()).path;
        if (path == null) {
            return;
        }
        Bitmap bitmap = this.imageRepository.loadBitmap(path);
        String appName = context.getString(R.string.app_name);
        // A null result from saveImage counts as failure and leaves the state unchanged.
        if (this.imageRepository.saveImage(bitmap, appName) != null) {
            // Retry until the compare-and-set of the new state succeeds
            do {
                value = stateFlow.getValue();
                // Only the fifth field changes, to true.
                EnhanceUiState current = (EnhanceUiState) value;
                updated = current.copy(current.path, current.getOriginPath(), current.isLoading(), current.getStep(), true, current.getShowPremiumPopup());
            } while (!stateFlow.compareAndSet(value, updated));
        }
    }
}
