/*
 * Refreshes the sale badge on a PremiumPlanViewModel from an integer percent: invoke unboxes the
 * number and runs a fresh copy built by create, which invokeSuspend then uses to update the badge
 * in the current price binding.
 */
package promo;

import android.view.View;
import android.widget.TextView;

import databinding.PremiumPlanBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ixvelio.app.remove.R;

public final class SaleBadgeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PremiumPlanViewModel owner;
    public int percent;

    public SaleBadgeUpdater(PremiumPlanViewModel premiumPlanViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = premiumPlanViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaleBadgeUpdater updater = new SaleBadgeUpdater(this.owner, continuation);
        // Storing the percent on the copy matters because the copy, not this instance, runs
        // invokeSuspend.
        updater.percent = ((Number) obj).intValue();
        return updater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        return ((SaleBadgeUpdater) create(Integer.valueOf(intValue), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        int i = this.percent;

        PremiumPlanViewModel owner = this.owner;
        Object value = owner.priceBindingState.getValue();

        TextView textView = ((PremiumPlanBinding) value).saleBadge;

        textView.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        // Unlike the discount label, the text comes from the premium_plan_badge_sale resource
        // formatted with the percent; for 0 or below the badge is hidden but still given text.
        textView.setText(owner.getString(R.string.premium_plan_badge_sale, i));
        return Unit.INSTANCE;
    }
}
