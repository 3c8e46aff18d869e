/*
 * Searches the stock repository with the view model's current query and stores the results in
 * itemsState. A failing search throws into the launching coroutine.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class StockCollector(private val viewModel: StockViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.itemsState.value = viewModel.stockRepository.search(viewModel.query)
    }
}
