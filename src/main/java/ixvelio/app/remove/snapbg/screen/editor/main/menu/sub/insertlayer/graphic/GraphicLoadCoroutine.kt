/*
 * Loads the graphics list from the asset index file into the view model's itemsState, one item per
 * line.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import graphics.GraphicItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class GraphicLoadCoroutine(private val viewModel: GraphicViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lines = viewModel.context.assets.open("graphics/index.txt").bufferedReader().use { it.readLines() }
        // For example, the line shapes/star.png gives id shapes and path graphics/shapes/star.png.
        // A line with no slash uses the whole line as its id.
        viewModel.itemsState.value = lines.map { GraphicItem(it.substringBefore('/'), "graphics/$it") }
    }
}
