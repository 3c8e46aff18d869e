/*
 * View model for a processing screen. Its uiState begins as ProcessingUiState.Running, and a
 * ProcessingInitLoader coroutine is launched in the view model scope at construction.
 */
package app.processing;

import android.content.Context;

import api.ApiService;

import base.BaseSubscriptionViewModel;

import data.ImageRepository;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import mk.ProcessingUiState;

import ixvelio.app.remove.repository.SubscriptionRepository;

public final class ProcessingViewModel extends BaseSubscriptionViewModel {

    public final MutableStateFlow uiState;

    public ProcessingViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, ApiService apiService) {
        super(imageRepository, subscriptionRepository, context, apiService);
        // uiState is assigned before the launch so the coroutine, which receives this view model,
        // finds it already set.
        this.uiState = StateFlowKt.MutableStateFlow(ProcessingUiState.Running.INSTANCE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessingInitLoader(this, null));
    }
}
