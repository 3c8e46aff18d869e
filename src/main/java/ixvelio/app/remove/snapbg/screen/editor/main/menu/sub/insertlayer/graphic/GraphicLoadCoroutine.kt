package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import graphics.GraphicItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class GraphicLoadCoroutine(private val viewModel: GraphicViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val assets = viewModel.context.assets
        viewModel.itemsState.value = assets.list("graphics").orEmpty().flatMap { category ->
            assets.list("graphics/$category").orEmpty().map { GraphicItem(category, "graphics/$category/$it") }
        }
    }
}
