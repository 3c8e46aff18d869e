package flow

import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether a view shows, as its visibility. */
class FlowTransform(private val flow: Flow<Boolean>, index: Int) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        flow.collect { collector.emit(if (it) View.VISIBLE else View.GONE) }
}
