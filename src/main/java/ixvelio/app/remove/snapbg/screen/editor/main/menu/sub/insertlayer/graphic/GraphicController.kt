/*
 * Stacks two horizontal lists: category names on top and graphics below. In init it gets
 * GraphicViewModel from the activity and collects its itemsState through snapshotFlow, rebuilding
 * both adapters on each change. Tapping a category launches GraphicScrollToCategory with that
 * category's index on the activity's lifecycle scope.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import graphics.GraphicCategory
import graphics.GraphicItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.ItemAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The graphics insert layer: a row of categories above a row of graphics; picking a category scrolls to its first graphic. */
class GraphicController(private val activity: ComponentActivity) : LinearLayout(activity) {
    /**
     * Each item view is a plain TextView made by its constructor that takes a Context.
     */
    val categoryAdapter = ItemAdapter<GraphicCategory>(::TextView) { view, category, index ->
        (view as TextView).text = category.category
        // The listener keeps the position it had at bind time and is set again on every rebind.
        view.setOnClickListener { pickCategory(index) }
    }
    val graphicAdapter = GraphicAdapter()
    /**
     * The graphics row is kept in a field, unlike the category row.
     */
    val recyclerView = row(graphicAdapter)

    init {
        orientation = VERTICAL
        addView(row(categoryAdapter))
        addView(recyclerView)
        val viewModel = activity.getViewModel<GraphicViewModel>()
        activity.lifecycleScope.launch {
            // snapshotFlow emits the current value first, then again whenever a Compose state read
            // inside the block changes to an unequal value.
            @Suppress("UNCHECKED_CAST")
            snapshotFlow { viewModel.itemsState.value as List<GraphicItem> }.collect { items ->
                categoryAdapter.items = items.map { it.id }.distinct().map(::GraphicCategory)
                graphicAdapter.items = items
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun pickCategory(index: Int) {
        activity.lifecycleScope.launch(block = GraphicScrollToCategory(index, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Each row uses a horizontal LinearLayoutManager that is not reversed.
     */
    private fun row(items: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity, HORIZONTAL, false)
        adapter = items
    }
}
