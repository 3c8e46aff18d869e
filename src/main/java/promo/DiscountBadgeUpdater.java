/*
 * Updates the discount label of a DiscountPopup from an integer percent: invoke unboxes the
 * number, create stores it in a fresh instance, and invokeSuspend reads the popup's current
 * binding and shows or hides the label.
 */
package promo;

import android.view.View;
import android.widget.TextView;

import databinding.DiscountPopupBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DiscountBadgeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DiscountPopup owner;
    public int percent;

    public DiscountBadgeUpdater(DiscountPopup owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DiscountBadgeUpdater updater = new DiscountBadgeUpdater(this.owner, continuation);
        // The percent travels in the copy because invokeSuspend runs on it rather than on this
        // instance.
        updater.percent = ((Number) obj).intValue();
        return updater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        return ((DiscountBadgeUpdater) create(Integer.valueOf(intValue), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        int i = this.percent;

        Object value = this.owner.bindingState.getValue();

        TextView textView = ((DiscountPopupBinding) value).discountLabel;

        // For 30 the label shows -30%; for 0 or a negative value it is hidden, though its text is
        // still set.
        textView.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        textView.setText("-" + i + "%");
        return Unit.INSTANCE;
    }
}
