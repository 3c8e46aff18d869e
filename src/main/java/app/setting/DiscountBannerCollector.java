/*
 * Coroutine body that takes an int discount and passes it to the pro banner view in the settings
 * screen's binding. create stores the value on a fresh instance; invoke unboxes it, builds that
 * instance and runs invokeSuspend at once.
 */
package app.setting;

import databinding.SettingBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.customview.UnlockProBannerView;
import ixvelio.app.remove.screen.setting.SettingActivity;

public final class DiscountBannerCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled in by create from the emitted Number. Any Number type is narrowed with intValue, so
     * 12.9 becomes 12.
     */
    public int discount;
    public final SettingActivity activity;

    public DiscountBannerCollector(SettingActivity settingActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = settingActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        DiscountBannerCollector collector = new DiscountBannerCollector(this.activity, continuation);
        collector.discount = ((Number) value).intValue();
        return collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SettingBinding binding;
        kotlin.ResultKt.throwOnFailure(result);
        int discount = this.discount;
        binding = this.activity.binding;
        // If binding is still null, this throws UninitializedPropertyAccessException naming
        // "binding"; the throw null after it is never reached.
        if (binding != null) {
            ((UnlockProBannerView) binding.proBanner).setDiscount(discount);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        int discount = ((Number) value).intValue();
        DiscountBannerCollector collector = (DiscountBannerCollector) create(Integer.valueOf(discount), (Continuation) continuation);
        collector.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
