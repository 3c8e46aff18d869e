/*
 * A suspend function object to be launched on a scope; it reads the screen's view model through
 * viewModel().
 */
package plan

import android.app.Activity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Closes the screen with RESULT_OK once a plan is paid. */
class PremiumPlanEffects(private val activity: PremiumPlanActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * purchases comes from a Channel, so each paid plan goes to only one collector. Collection
     * runs until the launching scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.viewModel().purchases.collect {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
