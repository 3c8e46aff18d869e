package app.enhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.b1_2;

import api.ApiService;

import appstate.AppPrefsHolder;

import base.BaseSubscriptionViewModel;

import com.karumi.dexter.R;

import image.ImageRepository;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import preferences.PrefsUtil;

import ixvelio.app.remove.IxveLioApplication;
import ixvelio.app.remove.repository.SubscriptionRepository;

/**
 * Builds a fresh state and updates the popup-show bookkeeping every time an instance is created.
 */
public final class EnhanceResultViewModel extends BaseSubscriptionViewModel {

    public final b1_2 savedStateHandle;
    public final MutableStateFlow state;

    public EnhanceResultViewModel(Context context, b1_2 savedStateHandle, ApiService apiService, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, apiService);
        this.savedStateHandle = savedStateHandle;
        // Starts with no path, both flags false and 2 in the fourth field, until the launched
        // coroutines update it.
        this.state = StateFlowKt.MutableStateFlow(new EnhanceUiState(null, null, false, 2, false, false));
        // Both coroutines start from the constructor, after state is assigned, so they never see
        // it unset.
        ij.i_2.R(com.bumptech.glide.e_2.I0(this), null, 0, new EnhanceInitLoader(this, null), 3);
        ij.i_2.R(com.bumptech.glide.e_2.I0(this), null, 0, new EnhanceStateCollector(this, null), 3);
        long currentTimeMillis = System.currentTimeMillis();
        IxveLioApplication application = IxveLioApplication.instance;
        // Timestamp and counter are written on every construction, not just on first show.
        PrefsUtil.putLong(currentTimeMillis, AppPrefsHolder.get(), "LAST_TIME_SHOW_ENHANCE_ANIME_RESULT_POPUP");
        // Read-increment-write is not atomic across concurrent constructions.
        int count = PrefsUtil.getInt(AppPrefsHolder.get(), "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT") + 1;
        PrefsUtil.putInt(AppPrefsHolder.get(), count, "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT");
        je.a_2.a().a.zzy("SUGGEST_ENHANCE_POPUP_LAUNCH", new Bundle());
    }

    /**
     * Throws IllegalArgumentException when no "path" value is present.
     */
    public final String getPath() {
        Object path = this.savedStateHandle.b("path");
        if (path == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        return (String) path;
    }

    public final void saveImageToGallery() {
        Object value;
        Object updated;
        MutableStateFlow stateFlow = this.state;
        String path = ((EnhanceUiState) stateFlow.getValue()).path;
        // Without a path in the state there is nothing to save, so nothing happens and the state
        // is left unchanged.
        if (path == null) {
            return;
        }
        ImageRepository repository = this.imageRepository;
        repository.getClass();
        Bitmap loadBitmap = ImageRepository.loadBitmap(path);
        ImageRepository targetRepository = this.imageRepository;
        String string = context.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // The state changes only when saveImage returns non-null; otherwise it stays as it was.
        if (ImageRepository.saveImage(targetRepository, loadBitmap, string, null, 12) != null) {
            // Retry until the compare-and-set of the new state succeeds
            do {
                value = stateFlow.getValue();
                // Mask 47 is 0b101111, so only the fifth field changes, to true.
                updated = EnhanceUiState.copy$default((EnhanceUiState) value, null, null, false, 0, true, false, 47);
            } while (!stateFlow.compareAndSet(value, updated));
        }
    }
}
