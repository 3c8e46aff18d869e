/*
 * Coroutine body that takes a Boolean and writes it into the showPremiumPopup field of the enhance
 * view model's state, keeping the other five fields. create binds the value to a fresh instance,
 * and invoke runs that instance's invokeSuspend once and returns Unit.
 */
package app.enhance;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PopupFlagCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; an instance built straight from the constructor leaves it false.
     */
    public boolean enabled;
    public final EnhanceResultViewModel viewModel;

    public PopupFlagCollector(EnhanceResultViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PopupFlagCollector collector = new PopupFlagCollector(this.viewModel, continuation);
        // Unboxes the emitted value. A null fails here with NullPointerException, and a
        // non-Boolean fails with ClassCastException.
        collector.enabled = (Boolean) value;
        return collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutableStateFlow stateFlow;
        Object value;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        boolean showPopup = this.enabled;
        stateFlow = this.viewModel.state;
        // Retry until the compare-and-set of the new state succeeds
        while (true) {
            Object current = stateFlow.getValue();
            EnhanceUiState enhanceUiState = (EnhanceUiState) current;
            // The first five fields keep their current values and only the sixth takes showPopup.
            value = enhanceUiState.copy(enhanceUiState.path, enhanceUiState.getOriginPath(), enhanceUiState.isLoading(), enhanceUiState.getStep(), enhanceUiState.isSaved(), showPopup);
            if (stateFlow.compareAndSet(current, value)) {
                break;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        boolean enabled = (Boolean) value;
        PopupFlagCollector collector = (PopupFlagCollector) create(Boolean.valueOf(enabled), (Continuation) continuation);
        // invokeSuspend runs directly on the new instance, so the state update happens at once and
        // nothing suspends.
        collector.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
